/*
 * When a channel name arrives, sets up the local camera preview in the in-call view first and then
 * joins that Agora channel. A null name does nothing.
 */
package app.call.ui.observers

import androidx.lifecycle.Observer
import app.matching.MatchingFragment
import app.video.agora.AgoraManager

class FragmentObserver(private val fragment: CallFragment) : Observer<String> {
    override fun onChanged(channelName: String?) {
        channelName?.let {
            AgoraManager.setupLocalVideo(
                fragment.requireActivity(),
                fragment.createComponent().inCallView.localContainer,
                MatchingFragment.isFrontCamera
            )
            AgoraManager.joinChannel(channelName)

        }
    }
}
