package app.call.ui.observers

/**
 * This runs when the subscription sheet opened by ConnectObserver is dismissed.
 */
class UserCheckAction(private val host : ConnectObserver) : () -> Unit {
    override fun invoke() {
        with(host.fragment) {
            // The sheet came from the incoming call: with a subscription now the call is accepted,
            // without one it is declined as the close button does.
            if (callViewModel.profileLiveData.value?.isPremium() == true) {
                videoViewModel.onVideoClick()
            } else {
                videoViewModel.closeIncomingCall()
                requireActivity().onBackPressed()
            }
        }
    }
}
