/*
 * Enumerates the login routes: EMAIL, SMS, FB, SNAP and GOOGLE.
 */
package app.auth.login

enum class LoginMethod {
    EMAIL,
    SMS,
    FB,
    SNAP,
    GOOGLE
}
