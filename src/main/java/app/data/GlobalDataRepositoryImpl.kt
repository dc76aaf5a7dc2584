/*
 * Gathers device, app and push-token details into a DeviceInfo payload and posts it to the profile
 * API, but only when the device is online and the user is logged in. The serialized payload is
 * stored in AppDataStore after a 200 response, and AppConfigGateway is refreshed after each send
 * attempt. A separate app-launch call goes out once per repository instance unless forced.
 * Dependencies are resolved lazily through Koin when first used.
 */
package app.data

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import app.data.prefs.AppDataStore
import app.data.repository.local.LocalProfileStore
import app.global.repository.GlobalDataRepository
import app.health.model.DeviceInfo
import app.network.NetworkWatcher
import app.network2.RetrofitRunner
import app.settings.AppConfigGateway
import app.ui.views.logDebug
import app.ui.views.logWarning
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.video.chat.remote.api.ProfileApi
import com.video.chat.services.workers.SendAppInfoWorker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.suspendCoroutine

class GlobalDataRepositoryImpl : GlobalDataRepository, KoinComponent {
    private val context by inject<Context>()

    private val connectivityChecker by inject<NetworkWatcher>()
    private val sendUseCase by inject<RetrofitRunner>()
    private val requestFactory by inject<ProfileApi>()
    private val appConfig by inject<LocalProfileStore>()
    private val appPreferences by inject<AppDataStore>()

    private val gson: Gson by inject()

    private val analytics: AppConfigGateway by inject()

    /**
     * Set only after a 200 launch response and never cleared here, so later unforced launch calls
     * from this instance are skipped.
     */
    private var appLaunchSent = false
    /**
     * Becomes true at the first send attempt and is never reset here. Until then, a payload
     * matching the stored hash is still re-sent.
     */
    private var isSyncing = false

    override suspend fun sendDeviceInfo() {
        logDebug(message = "sendDeviceInfo")

        if (!connectivityChecker.isConnected()) {
            logWarning("GlobalDataRepository", "You are offline")
            return
        }

        // Any failure while reading the advertising ID falls back to an empty string, so the rest
        // of the payload is still sent.
        val aaid: String = try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            adInfo.id
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        val info = SendAppInfoWorker.appInfoMap

        // Suspends until DeviceTokenListener resumes the continuation. A failed token task gives
        // an empty token, not an exception.
        val deviceToken = suspendCoroutine<String> {
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(DeviceTokenListener(it))
        }

        // Uses longVersionCode on API 28 and later and versionCode before that. If the package
        // lookup fails, "0" is sent.
        val appVersion: String = try {
            val appPackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            }

            appPackageInfo
        } catch (e: PackageManager.NameNotFoundException) {
            "0"
        }

        // The formatter uses the default time zone, so "Z" yields the device's current offset. For
        // example, "+0530" is split into "+05:30".
        val tz = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
        val sdf = SimpleDateFormat("Z", Locale.getDefault())
        val tzStr = sdf.format(tz.time).let {
            it.substring(0, 3) + ":" + it.substring(3, 5)
        }

        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The check is case-sensitive. MANUFACTURER "samsung" with MODEL "SM-G991B" gives "Samsung
        // SM-G991B", while a model that already contains the manufacturer is used alone.
        val modelName = if (model.contains(manufacturer, ignoreCase = false)) {
            model.capitalizeFirst()
        } else {
            "${manufacturer.capitalizeFirst()} $model"
        }

        // Any failure here, including a missing telephony service failing the cast, sends an empty
        // carrier name.
        val carrier = try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            manager.networkOperatorName
        } catch (e: Exception) {
            ""
        }

        // Converting the map to a JSON tree lets it nest as an object inside the payload.
        val infoObject = gson.toJsonTree(info)

        val text = DeviceInfo(
            osName = "android",
            packageName = context.packageName,
            brand = Build.MANUFACTURER,
            appVersion = appVersion,
            osVersion = Build.VERSION.RELEASE,
            osApi = Build.VERSION.SDK_INT.toString(),
            osLang = Locale.getDefault().toLanguageTag(),
            appLang = Locale.getDefault().toLanguageTag(),
            deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
            timeZone = tzStr,
            deviceModel = modelName,
            operatorName = carrier,
            advertiserId = aaid,
            appsflyerAttr = infoObject,
            pushToken = deviceToken,
        )

        if (appConfig.auth.isLogged()) {
            val json = gson.toJson(text)
            logDebug(message = "sendDeviceInfo: $json")

            // Both conditions must hold to skip. A payload identical to the last accepted one is
            // only skipped once an earlier attempt has set isSyncing.
            if (json == appPreferences.appDataHash && isSyncing) {
                logDebug(message = "sendDeviceInfo: skip")
                return
            } else {
                logDebug(message = "sendDeviceInfo sending")
                isSyncing = true
            }

            val result = sendUseCase.executeRequest(requestFactory.sendDeviceInfo(appConfig.auth.token(), text))

            val response = result.data as Response<*>?
            logDebug(message = "sendDeviceInfo result. code: ${response?.raw()?.code}, message: ${response?.raw()?.message}")

            // Only a 200 response updates the stored hash. After any other code the same payload
            // will be sent again next time.
            if (response?.raw()?.code == 200) {
                appPreferences.appDataHash = json
            }

            // Runs after every send attempt, whatever the response code.
            analytics.refresh()
        }
    }

    override suspend fun sendAppLaunch(force: Boolean) {
        logDebug(message = "sendAppLaunch")

        if (!connectivityChecker.isConnected()) {
            logWarning("GlobalDataRepository", "You are offline")
            return
        }

        if (appConfig.auth.isLogged()) {
            // Passing force resends even after a successful launch call.
            if (appLaunchSent && !force) {
                logDebug(message = "sendAppLaunch: skip")
                return
            } else {
                logDebug(message = "sendAppLaunch sending")
            }

            val result = sendUseCase.executeRequest(requestFactory.getLastLaunch(appConfig.auth.token()))

            val response = result.data as Response<*>?

            if (response?.raw()?.code == 200) {
                appLaunchSent = true
            }
        }
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged. An empty string stays
     * empty.
     */
    private fun String.capitalizeFirst() = if (isEmpty()) "" else Character.toUpperCase(this[0]).toString() + substring(1)
}
