/*
 * Login failure types as exceptions carrying a fixed message string.
 */
package com.video.chat.ui.screens.start.login

sealed class LoginErrors(override val message: String): Exception() {
	object IncorrectEmailOrPass: LoginErrors("IncorrectEmailOrPass")
}
