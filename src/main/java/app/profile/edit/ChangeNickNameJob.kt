/*
 * Cleans and checks a nickname, then filters and saves it, but only when it is valid and differs
 * from the stored name.
 */
package app.profile.edit

import app.profile.usecase.UpdateProfileInteractor
import app.ui.views.asyncWithDefaults

internal suspend fun EditProfileViewModel.ChangeNickNameJob(nickName: String) {
    with(EditProfileViewModel.trimTrailingSpace(nickName)) {
        // One trailing space is removed at a time, so "abcd  " becomes "abcd " here and passes the
        // length check as "abcd", yet "abcd " is saved.
        if (EditProfileViewModel.isValidNickName(this) && this != storeLazy.value.get().name) {
            // The nickname is filtered first, then the filtered value is saved.
            val replacedNickName = uploadUseCaseLazy.value.asyncWithDefaults(this).await()
            nickNameUseCaseLazy.value.asyncWithDefaults(UpdateProfileInteractor.Params(replacedNickName, null, null, null))
        }
    }
}
