package app.fenmevia.action

import android.view.View

/**
 * Возможные варианты действий на попапе
 */
sealed class PopupEvent {
    // отображение без действий
    object ShowDismiss: PopupEvent()
    // Клик по аватарке
    object ProfileClick: PopupEvent()
    // событие клика и его Id
    data class IdClickEvent(val view: View, val id: String): PopupEvent()
    // нажатие кнопки Back
    object BackPress: PopupEvent()

    // Нажатие кнопки-крестика (закрытия) на попапе
    object CloseClick: PopupEvent()
    // Нажатие кнопки репорта
    object ReportClick: PopupEvent()
    // Нажатие на фото в попапе
    object ImageClick: PopupEvent()
    // Нажатие на retry
    object RetryClick: PopupEvent()
}
