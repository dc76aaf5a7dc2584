/*
 * Holds authentication data parsed from JSON; login state comes only from whether the token has
 * visible text.
 */
package d.a.a.o.model

import com.google.gson.annotations.SerializedName

data class AuthData(
        @SerializedName("token") val token: String?,
        @SerializedName("instagram_token")
        private val instagramToken: String?,
        @SerializedName("is_sign_up")
        var isSignUp: Boolean,
        @SerializedName("login_method")
        var loginMethod: LoginMethod,
        @SerializedName("user_id")
        val userId: String = "",
        @SerializedName("user_name")
        val userName: String? = null
) {

    val bearerToken: String
        get() = "Bearer $token"


    fun hasToken(): Boolean {
        // Null, empty or whitespace-only tokens such as "  " count as missing, so all three login
        // checks return false.
        return token.isNullOrBlank().not()
    }

    val isLoggedIn: Boolean
        get() = hasToken()

    fun isLogged() = hasToken()

    fun isAuthorized() = hasToken()

    fun token(): String = token ?: ""

}
