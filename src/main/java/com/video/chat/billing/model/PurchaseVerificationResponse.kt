/*
 * Gson-mapped verification reply with the user profile and product list; continuation is a mutable
 * slot that can hold a suspended caller to resume.
 */
package com.video.chat.billing.model

import com.google.gson.annotations.SerializedName
import app.profile.model.Profile
import java.io.Serializable
import kotlinx.coroutines.CancellableContinuation

data class PurchaseVerificationResponse(
    @SerializedName("user") val profile: Profile?,
    @SerializedName("products") val products: List<Any>? = null,

    var continuation: CancellableContinuation<Unit>? = null
) : Serializable
