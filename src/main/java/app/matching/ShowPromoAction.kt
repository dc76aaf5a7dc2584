/*
 * For a premium user while the front camera is on, switches the shared camera flag to the back
 * camera and shows the local video again with it.
 */
package app.matching

import app.video.agora.AgoraManager

class ShowPromoAction(private val fragment: MatchingFragment) : () -> Unit {

    override fun invoke() {
        val viewModelLocalUser = fragment.viewModel.userData.value
        if (viewModelLocalUser != null && viewModelLocalUser.isPremium() && MatchingFragment.isFrontCamera) {
            // The flag is accessed through the MatchingFragment type rather than this fragment, so
            // later readers see the change.
            MatchingFragment.isFrontCamera = false
            AgoraManager.showLocalVideo(
                fragment.requireActivity(),
                fragment.createComponent().views.localVideoContainer,
                MatchingFragment.isFrontCamera
            )
        }
    }
}
