/*
 * Empty sealed base type for values held by the view model's events LiveData.
 */
package app.profile.edit

sealed class EditProfileEvent {
}
