package app.fenmevia.action

// что ответил пользователь в диалоге
sealed class DialogResult {
    // понятно
    object ConfirmResult: DialogResult()
    // закрыл
    object DismissResult: DialogResult()
}
