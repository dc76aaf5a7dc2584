/*
 * Handles the blur switch: the new state goes into the matching rules, which are then saved and
 * published to the rating policy.
 */
package app.matching

import android.widget.CompoundButton
import app.ui.views.logDebug

class BlurToggleListener(private val fragment: MatchingFragment) :
        CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, enabled: Boolean) {
        fragment.viewModel.logDebug(fragment.viewModel.logTag, "setBlurVideoEnabled: $enabled")
        fragment.viewModel.matchingRules.setBlurVideoEnabled(enabled)
        // Saving and publishing follow the update, so both see the new blur value.
        fragment.viewModel.matchingRulesStore.save(fragment.viewModel.matchingRules)
        fragment.viewModel.ratingPolicy.publish(fragment.viewModel.matchingRules)
    }
}
