/*
 * Treats each non-null value as an Agora channel id: it sets up local video in the in-call view
 * with the current camera choice, then joins that channel.
 */
package app.call.ui.observers

import androidx.lifecycle.Observer
import app.matching.MatchingFragment
import app.video.agora.AgoraManager

class MessageObserver<T>(val fragment: CallFragment) : Observer<T> {
    override fun onChanged(it: T) {
        if (it == null) return
        val channelId = it as String
        AgoraManager.setupLocalVideo(
            fragment.requireActivity(),
            fragment.createComponent().getInCallView().getLocalContainer(),
            MatchingFragment.isFrontCamera
        )
        AgoraManager.joinChannel(channelId)
    }
}
