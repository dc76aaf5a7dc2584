/*
 * Cicerone screen that builds the queens tabs fragment, which is the default first step of
 * QueenFlow.
 */
package app.flow

import app.queens.dashboard.QueensTabsFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class QueenList: FragmentScreen by FragmentScreen("QueenList", fragmentCreator = {
    QueensTabsFragment()
})
