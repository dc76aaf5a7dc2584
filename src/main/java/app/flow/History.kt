/*
 * Cicerone screen that builds the history fragment with no arguments.
 */
package app.flow

import app.ui.history.HistoryFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class History: FragmentScreen by FragmentScreen("History", fragmentCreator = {
    HistoryFragment()
})
