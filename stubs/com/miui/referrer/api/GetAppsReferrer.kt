// Stand-in for Xiaomi's GetApps install-referrer client (com.miui.referrer:homereferrer, not served here),
// which the AppsFlyer SDK links against. It talks to a store app on the device; here no such app exists,
// so a connection always finishes as "service unavailable" and no referrer is ever ready.
package com.miui.referrer.api

import android.content.Context

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)
    fun onGetAppsServiceDisconnected()
}

class GetAppsReferrerDetails(
    val installReferrer: String,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
    val referrerClickTimestampServerSeconds: Long,
    val installBeginTimestampServerSeconds: Long,
    val installVersion: String
)

class GetAppsReferrerClient private constructor(private val context: Context) {
    private var details: GetAppsReferrerDetails? = null

    fun startConnection(listener: GetAppsReferrerStateListener) = listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE)
    fun isReady() = details != null
    fun getInstallReferrer(): GetAppsReferrerDetails = details ?: throw IllegalStateException("not connected")
    fun endConnection() { details = null }

    class Builder(private val context: Context) {
        fun build() = GetAppsReferrerClient(context)
    }

    companion object {
        const val SERVICE_UNAVAILABLE = 1
        fun newBuilder(context: Context) = Builder(context)
    }
}
