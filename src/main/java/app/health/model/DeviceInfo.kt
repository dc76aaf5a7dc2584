/*
 * Describes the device, OS, app and install for Gson serialization. Every property is private, so
 * the values leave the object only through serialization or the generated data-class members.
 */
package app.health.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @SerializedName("osName")
    private val osName: String,
    @SerializedName("packageName")
    private val packageName: String,
    @SerializedName("brand")
    private val brand: String,
    @SerializedName("appVersion")
    private val appVersion: String,
    @SerializedName("osVersion")
    private val osVersion: String,
    @SerializedName("osApi")
    private val osApi: String,
    @SerializedName("osLang")
    private val osLang: String,
    @SerializedName("appLang")
    private val appLang: String,
    @SerializedName("deviceId")
    private val deviceId: String,
    @SerializedName("timezone")
    private val timeZone: String,
    @SerializedName("model")
    private val deviceModel: String,
    @SerializedName("operator")
    private val operatorName: String,
    @SerializedName("advertiser_id")
    private val advertiserId: String,
    @SerializedName("appsflyerAttribution")
    private val appsflyerAttr: JsonElement,
    @SerializedName("pushToken")
    private val pushToken: String
)
