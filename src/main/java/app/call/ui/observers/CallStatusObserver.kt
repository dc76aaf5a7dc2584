/*
 * Adjusts the in-call controls to the current profile's role group. A QUEEN profile sees only the
 * earnings view. Any other profile gets the gift button, the camera switch and a gifts panel wired
 * with its coin balance, buy-coins and XP actions, plus a fresh two-page gifts adapter.
 */
package app.call.ui.observers

import androidx.lifecycle.Observer
import app.buycoins.ui.BuyCoinsFragment
import app.conversation.chat.gifts.GiftsPagerAdapter
import app.profile.model.Profile
import app.profile.model.UserRole
import app.ui.views.visible

class CallStatusObserver(val fragment: CallFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // A null profile leaves the controls untouched.
        val profile = value as Profile? ?: return
        fragment.createComponent().getInCallView().giftButton.visible =
            profile.getRolesGroup() != UserRole.QUEEN

        fragment.createComponent().getInCallView().goddessEarnView.visible =
            profile.getRolesGroup() == UserRole.QUEEN
        if (profile.getRolesGroup() != UserRole.QUEEN) {
            fragment.createComponent().getInCallView().changeCameraView.visible = true
            val giftsComponent = fragment.createComponent().getInCallView().getGiftsComponent()
            giftsComponent.getBalanceView().getBalanceText().text = profile.coins.toString()
            giftsComponent.getBalanceView()
                .setActionButtonListener {
                    // Hides the chat before the buy-coins dialog is shown over the call.
                    fragment.setChatVisibility(false)
                    BuyCoinsFragment.factory("gift_coin_balance").showSafely(fragment.childFragmentManager)
                }

            giftsComponent.getBalanceView()
                .setActionXButtonListener {
                    fragment.onXPButtonClick()
                }

            // Each non-QUEEN profile update replaces the adapter, so the tab indicator below is
            // re-bound to the pager to follow the new pages.
            fragment.callAdapter = GiftsPagerAdapter(fragment.childFragmentManager, 2, false)
            giftsComponent.getVerticalViewPager().adapter = fragment.callAdapter

            giftsComponent.getBalanceView().getTabs().indicator.setViewPager(giftsComponent.getVerticalViewPager())
            giftsComponent.getHeaderView().init()
        }
    }
}
