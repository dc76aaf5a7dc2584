/*
 * Tracks the start-screen tap, then shows a BuyCoinsFragment created with
 * "profile_start_screen_btn" in the child manager.
 */
package app.profile.user

import app.buycoins.ui.BuyCoinsFragment

internal class OpenStartScreenAction(private val fragment: ProfileFragment) : (() -> Unit) {
    override fun invoke() {
        fragment.settings.trackStartScreenClick()
        BuyCoinsFragment.factory.create("profile_start_screen_btn").showSafely(fragment.childFragmentManager)
    }

}
