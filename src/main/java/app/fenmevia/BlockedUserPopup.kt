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
    val tag = "BlockedUserPopup"

    // показан ли попап
    var shown = false
}
