/*
 * Event that tells LoginFragment to close and clear its loading dialog.
 */
package app.login

object LoginDismissEvent : LoginEvent()
