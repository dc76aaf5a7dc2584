/*
 * Sealed root of the events that LoginFragment observes through StartViewModel.events.
 */
package app.login

sealed class LoginEvent
