/*
 * Finishes the signup data step by checking name, gender and age again. If no session is
 * authorized yet, it passes the entered data and picture paths on to the signup flow. Otherwise it
 * updates the signed-in profile and opens the main flow as a new root.
 */
package app.signup.setdata

import app.data.prefs.AppDataStore
import app.flow.MainFlowScreen
import app.flow.Signup
import app.health.model.Photo
import app.profile.usecase.UpdateProfileAvatarInteractor
import app.profile.usecase.UpdateProfileInteractor
import app.social.model.Gender
import app.ui.views.AgeCalculator
import app.ui.views.asyncWithDefaults
import java.io.File
import java.util.Date

suspend fun SetSignupDataViewModel.acceptSignup() {
    val okNameLength = (name.value?.length ?: 0) > 2
    val okGender = gender.value == Gender.MALE || gender.value == Gender.FEMALE
    // A missing birthday falls back to the current date, which gives an age of 0, so the age check
    // fails.
    val okAge = (birthday.value ?: Date()).let { AgeCalculator.getAge(it) >= 18 }
    if (!okNameLength || !okGender || !okAge) {
        return
    }

    // Not signed in yet: continue with the signup flow using the entered data
    if (!getSession().getAuth().isAuthorized()) {
        flowRouter.apply {
            newChain(
                Signup(
                    data = UpdateProfileInteractor.Params(
                        name = name.value!!,
                        gender = gender.value!!,
                        birthday = birthday.value!!,
                        geo = null
                    ),
                    dataPhoto = Photo(
                        id = "",
                        picture = picturePath,
                        pictureCropped = croppedPicturePath
                    )
                ))
        }
        return
    }

    // Disables continuing before the profile update starts; this method never sets it back to
    // true.
    canContinue.value = false
    asyncWithDefaults(updateProfileUseCase, UpdateProfileInteractor.Params(name.value!!, gender.value!!, birthday.value, null)).await().apply {
        if (picturePath != null && croppedPicturePath != null) {
            // The avatar upload runs only when both paths are set. It is started but not awaited,
            // so the flow switch below can happen before the upload ends.
            asyncWithDefaults(
                uploadAvatarUseCase,
                UpdateProfileAvatarInteractor.Params(File(picturePath!!), File(croppedPicturePath!!))
            )
        }
    }

    getKoin().get<AppDataStore>().wasSuccessRegistration = true
    flowRouter.newRootFlow(MainFlowScreen())
}
