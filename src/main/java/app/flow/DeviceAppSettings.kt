/*
 * Cicerone activity screen that opens the system app details settings page for the given package
 * name.
 */
package app.flow

import android.content.Intent
import android.net.Uri
import com.github.terrakok.cicerone.androidx.ActivityScreen

class DeviceAppSettings(
    packageName: String
): ActivityScreen by ActivityScreen("DeviceAppSettings", intentCreator = {
    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    intent
})
