package app.flow

import android.os.Bundle
import settings.SettingsFragment
import d.h.a.a.n.d

/**
 * Defaults to a flow opening on SettingsMain, rebuilt for each instance.
 */
data class SettingsFlow(
    val flow: ScreensFlow = ScreensFlow(SettingsMain())
): d("SettingsFlow", {
    val fragment = SettingsFragment()
    fragment.arguments = Bundle().apply {
        putSerializable("settings_flow", flow)
    }
    fragment
})
