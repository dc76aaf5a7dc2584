package app.fenmevia.action

import app.social.model.User

/**
 * Возможные экшины экрана профиля
 */
sealed class ProfileAction {
    // Показать подтверждение цены звонка
    data class ShowCallPriceAccept(@JvmField val price: Int) : ProfileAction()
    // Показать диалог о том, что сначала нужно написать сообщение
    data class ShowDialogNeedMessageFirst(@JvmField val userName: String) : ProfileAction()
    // Открыть покупку коинов
    class OpenBuyCoins : ProfileAction() {
        /**
         * Every instance equals every other, so repeated actions compare as the same.
         */
        override fun equals(other: Any?): Boolean = this === other || other is OpenBuyCoins
        /**
         * A constant hash keeps the equals and hashCode contract.
         */
        override fun hashCode(): Int = 0
        /**
         * The text reports fields this class does not hold.
         */
        override fun toString(): String = "OpenBuyCoins(referrer=null)"
    }

    // Нужно показать попап запроса доступа в инстаграм
    class OpenInstagramAccessDialog : ProfileAction() {
        /**
         * Equality is by type only, like OpenBuyCoins.
         */
        override fun equals(other: Any?): Boolean = this === other || other is OpenInstagramAccessDialog
        override fun hashCode(): Int = 0
        override fun toString(): String = "OpenInstagramAccessDialog(anchor=null, user=null)"
    }
    // Нужно открыть инстаграм пользователя
    class OpenInstagram : ProfileAction() {
        /**
         * Equality is by type only, like OpenBuyCoins.
         */
        override fun equals(other: Any?): Boolean = this === other || other is OpenInstagram
        override fun hashCode(): Int = 0
        override fun toString(): String = "OpenInstagram(url=null)"
    }

    // Перейти назад
    object NavigateBack: ProfileAction()
    // Репорт пользователя завершён
    data class ReportComplete(@JvmField val user: User) : ProfileAction()
}
