/*
 * Gathers device facts at construction: the app version code, the OS release, the API level and
 * the Android ID, plus a display name built from manufacturer and model.
 */
package app.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.MANUFACTURER
import android.os.Build.MODEL
import android.os.Build.VERSION.RELEASE
import android.os.Build.VERSION.SDK_INT
import android.provider.Settings

class DeviceInfo(context: Context, val agoraAppId: String) {
	val appVersion = try {
		// longVersionCode exists only from API 28; older devices use the int versionCode, and an
		// unknown package gives "0".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toString()
		} else {
			context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
		}
	} catch (e: PackageManager.NameNotFoundException) {
		"0"
	}
	val osVersion = RELEASE
	val apiVersion = SDK_INT.toString()

	@SuppressLint("HardwareIds")
	val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

	/**
	 * Uppercases only the first character; empty input returns empty.
	 */
	private fun capitalize(s: String): String {
		if (s.isEmpty()) {
			return ""
		}
		val first = s[0]
		return if (Character.isUpperCase(first)) {
			s
		} else {
			Character.toUpperCase(first).toString() + s.substring(1)
		}
	}

	fun getDeviceName(): String {
		val manufacturer = MANUFACTURER
		val model = MODEL
		// The check is case-sensitive: with manufacturer "acme", model "acme X1" gives "Acme X1"
		// and model "X1" gives "Acme X1".
		return if (model.contains(manufacturer, ignoreCase = false)) {
			capitalize(model)
		} else capitalize(manufacturer) + " " + model
	}
}
