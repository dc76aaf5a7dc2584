/*
 * Trims the entered name and passes it through nameService when it is valid and differs from the
 * stored profile name, then stores it and revalidates only if it changed.
 */
package app.signup.setdata

import app.profile.edit.EditProfileViewModel
import app.ui.views.asyncWithDefaults

suspend fun SetSignupDataViewModel.setName(nameSource: String) {
    var nickName = EditProfileViewModel.trimTrailingSpace(nameSource)
    if (EditProfileViewModel.isValidNickName(nickName) && nickName != getSession().getProfile().name) {
        nickName = asyncWithDefaults(nameService, nickName).await()
    }
    if (name.value != nickName) {
        name.postValue(nickName)
        validateSignup()
    }
}
