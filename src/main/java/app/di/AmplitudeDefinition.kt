/*
 * Configures and returns the shared default Amplitude instance, so every resolution reconfigures
 * that same client. It sets the device ID to the Android secure ID, turns on session events,
 * initializes with the API key and that same ID as the user ID, then enables foreground tracking.
 */
package app.di

import android.provider.Settings
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.videochat.olivelite.R
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AmplitudeDefinition : (Scope, DefinitionParameters) -> AmplitudeClient {
    override fun invoke(scope: Scope, params: DefinitionParameters): AmplitudeClient {
        val instance = Amplitude.getInstance()

        val androidId = Settings.Secure.getString(
            scope.androidContext().contentResolver,
            Settings.Secure.ANDROID_ID
        )

        instance.setDeviceId(androidId)

        instance.trackSessionEvents(true)

        val androidApplication = scope.androidApplication()
        val context = androidApplication.applicationContext
        val apiKey = scope.androidContext().getString(R.string.amplitude_api_key)

        instance.initialize(context, apiKey, androidId)

        // Takes the Application itself, not a Context, because foreground tracking registers
        // activity lifecycle callbacks on it.
        instance.enableForegroundTracking(androidApplication)

        return instance
    }
}
