/*
 * Cicerone screen that builds the main settings fragment, the default first step of SettingsFlow.
 */
package app.flow

import app.settings.main.SettingsMainFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class SettingsMain: FragmentScreen by FragmentScreen("SettingsMain", fragmentCreator = {
    SettingsMainFragment()
})
