/*
 * Receives install attribution results, adds the attribution ID and the advertising ID when they
 * are available, turns every value into text, stores the non-blank entries on the worker and
 * schedules it; the other callbacks only log.
 */
package app.ui.views

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.video.chat.ChatApp
import com.video.chat.services.workers.SendAppInfoWorker

class AppsFlyerListener(
	private val app: ChatApp
) : AppsFlyerConversionListener {
	override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>) {
		conversionData.entries.forEach {
			logDebug(tag = "ChatApp", message = "conversion_attribute:  ${it.key} = ${it.value}")
		}
		// Any failure of the advertising ID lookup leaves gaid null, so its key is simply left
		// out.
		val gaid = try {
			AdvertisingIdClient.getAdvertisingIdInfo(app)
		} catch (ignored: Exception) {
			null
		}
		val appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(app)
		appsflyerId?.let { conversionData["rc_appsflyer_id"] = it }
		gaid?.id?.let { conversionData["rc_gps_adid"] = it }
		// Assigned before the enqueue call below; entries whose text is blank are dropped.
		SendAppInfoWorker.appInfoMap = conversionData.mapValues {
			try {
				it.value.toString()
			} catch (e: Exception) {
				logError(tag = "ChatApp", message = "appsflyer attribution is null")
				""
			}
		}.filter {
			it.value.isNotBlank()
		}
		logDebug(tag = "ChatApp", message = "onConversionDataSuccess appsflyerAttribution: ${SendAppInfoWorker.appInfoMap}")
		SendAppInfoWorker.enqueue(app)
	}

	override fun onConversionDataFail(errorMessage: String?) {
		logError(tag = "ChatApp", message = "error onAttributionFailure :  $errorMessage")
	}

	/**
	 * Only logs the app-open attribution; nothing is stored or sent.
	 */
	override fun onAppOpenAttribution(conversionData: MutableMap<String, String>) {
		conversionData.entries.forEach {
			logDebug(tag = "ChatApp", message = "onAppOpen_attribute: ${it.key} = ${it.value}")
		}
	}

	override fun onAttributionFailure(errorMessage: String?) {
		logError(tag = "ChatApp", message = "error onAttributionFailure :  $errorMessage")
	}
}
