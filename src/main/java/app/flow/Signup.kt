/*
 * Cicerone screen that opens the signup fragment and passes it the profile update parameters and
 * an optional photo as serialized arguments.
 */
package app.flow

import android.os.Bundle
import app.health.model.Photo
import app.profile.usecase.UpdateProfileInteractor
import app.ui.signup.SignupFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class Signup(
    data: UpdateProfileInteractor.Params,
    dataPhoto: Photo?
) : FragmentScreen by FragmentScreen("Signup", fragmentCreator = {
    val signUp = SignupFragment()

    val bundle = Bundle()
    bundle.putSerializable("profile_data", data)
    bundle.putSerializable("profile_data_photo", dataPhoto)
    signUp.arguments = bundle
    signUp
})
