/*
 * Gson-mapped serializable payload holding only a nullable user.
 */
package app.chat.model

import app.social.model.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PornDetected(

    @SerializedName("user")
    var user: User? = null,

    ) : Serializable
