/*
 * Login request payload: Gson maps each field to its named JSON key, and private fields are
 * serialized too because Gson reads fields reflectively.
 */
package d.a.a.o.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Email and password are optional and default to null; remoteConfig carries an arbitrary JSON tree
 * unchanged.
 */
data class LoginData (
        @SerializedName("token")
        private val token: String,
        @SerializedName("method") val method: LoginMethod,
        @SerializedName("deviceId")
        private val deviceId: String,
        @SerializedName("packageName")
        private val packageName: String,
        @SerializedName("fbAppId")
        private val fbAppId: String,
        @SerializedName("email")
        val email: String? = null,
        @SerializedName("password")
        private val password: String? = null,
        @SerializedName("remoteConfig")
        private val remoteConfig: JsonElement? = null
) : Serializable
