package app.flow

import app.settings.main.SettingsMainFragment
import d.h.a.a.n.d

/**
 * Default first screen of SettingsFlow, and constructing it needs no input.
 */
class SettingsMain: d("SettingsMain", {
    SettingsMainFragment()
})
