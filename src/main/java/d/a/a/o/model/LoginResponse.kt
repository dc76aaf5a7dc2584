/*
 * Login response where every field has a default, so profile and authData can be null and need
 * checking.
 */
package d.a.a.o.model

import app.profile.model.Profile
import com.google.gson.annotations.SerializedName

data class LoginResponse (
        @SerializedName("profile")
        val profile: Profile? = null,
        @SerializedName("authData")
        val authData: AuthData? = null,
        @SerializedName("signedUp")
        val isSignedUp: Boolean = false

)
