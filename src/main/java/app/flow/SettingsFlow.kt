/*
 * Cicerone screen hosting a nested settings flow, which by default starts at SettingsMain, and
 * passes the flow to the settings fragment.
 */
package app.flow

import android.os.Bundle
import settings.SettingsFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

data class SettingsFlow(
    val flow: ScreensFlow = ScreensFlow(SettingsMain())
): FragmentScreen by FragmentScreen("SettingsFlow", fragmentCreator = {
    val fragment = SettingsFragment()
    fragment.arguments = Bundle().apply {
        // The fragment has to read this same key to get its flow back.
        putSerializable("settings_flow", flow)
    }
    fragment
})
