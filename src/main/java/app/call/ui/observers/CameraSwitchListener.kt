/*
 * Handles the camera switch button during a call. Premium users toggle between the front and rear
 * camera directly. Other users get a rear-camera subscription dialog, and the camera only changes
 * if the profile is premium once that dialog is dismissed.
 */
package app.call.ui.observers

import android.view.View
import app.matching.MatchingFragment
import app.premium.shared.flow.feature.PremiumFeature
import app.subscription.buy.BuySubscriptionFragment
import app.video.agora.AgoraManager

class CameraSwitchListener(val fragment: CallFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.analyticsTracker.onCameraSwitchClick("video_call")
        if (fragment.callViewModel.profileLiveData.value?.isPremium() == true) {
            // The flag lives on MatchingFragment's companion, so the choice is shared with
            // anything else that reads it.
            MatchingFragment.isFrontCamera = !MatchingFragment.isFrontCamera
            AgoraManager.showLocalVideo(
                fragment.requireActivity(),
                fragment.createComponent().getInCallView().getLocalContainer(),
                MatchingFragment.isFrontCamera
            )
        } else {
            // After the subscription dialog, switch to the rear camera if the user became premium
            val onClose: () -> Unit = {
                if (fragment.callViewModel.profileLiveData.value?.isPremium() == true) {
                    // This check means a dismiss never flips back to the front camera, and a user
                    // already on the rear camera stays there.
                    if (MatchingFragment.isFrontCamera) {
                        MatchingFragment.isFrontCamera = false
                        AgoraManager.showLocalVideo(
                            fragment.requireActivity(),
                            fragment.createComponent().getInCallView().getLocalContainer(),
                            MatchingFragment.isFrontCamera
                        )
                    }
                }
            }
            val dialog = BuySubscriptionFragment.newInstance(PremiumFeature.REAR_CAMERA, null, "rear_camera_btn_tapped")
            dialog.setOnDismissCallback(onClose)
            dialog.showSafely(fragment.childFragmentManager)
        }
    }
}
