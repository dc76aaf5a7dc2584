package app.login

/**
 * The API login succeeded; the loading dialog closes and the view model routes on.
 */
object LoginCompleteEvent : LoginEvent()
