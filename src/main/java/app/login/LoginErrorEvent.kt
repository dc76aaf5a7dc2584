/*
 * Login failure event; LoginFragment picks which dialog to show from the error, which may be null.
 */
package app.login

data class LoginErrorEvent(val error: Exception?) : LoginEvent()
