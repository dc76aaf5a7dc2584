/*
 * Event that makes LoginFragment show its loading dialog, at most one at a time.
 */
package app.login

object LoginLoadingEvent : LoginEvent()
