package app.flow

import android.os.Bundle
import app.health.model.Photo
import app.profile.usecase.UpdateProfileInteractor
import app.ui.signup.SignupFragment
import d.h.a.a.n.d

class Signup(
    data: UpdateProfileInteractor.Params,
    dataPhoto: Photo?
) : d("Signup", {
    val signUp = SignupFragment()

    val bundle = Bundle()
    /**
     * Both values must be Serializable, and a null dataPhoto is stored under its key as null.
     */
    bundle.putSerializable("profile_data", data)
    bundle.putSerializable("profile_data_photo", dataPhoto)
    signUp.arguments = bundle
    signUp
})
