/*
 * Sealed set of profile screen events, holding one email-validation toast object.
 */
package app.profile.user

sealed class ProfileEvent(name: String) {
    object ShowEmailValidationToast : ProfileEvent("ShowEmailValidationToast")
}
