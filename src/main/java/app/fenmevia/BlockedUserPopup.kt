package app.fenmevia

import android.view.View

/**
 * Контейнер для попапа заблокированного пользователя
 */
class BlockedUserPopup(
        // контейнер попапа
        val popupView: View
) {

    // тэг для логов
    @JvmField val tag = "BlockedUserPopup"

    // показан ли попап
    @JvmField var isVisible = false

    @JvmField val container = popupView
}
