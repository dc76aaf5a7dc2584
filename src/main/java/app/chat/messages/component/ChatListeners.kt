package app.chat.messages.component

import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator

/** Chat list animations; a status or grouping change rebinds the row in place instead of cross-fading it. */
class MessageItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}

/** The header's "more" button opens the conversation menu. */
class MoreButtonClickListener(private val menuEvent: () -> Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        menuEvent()
    }
}

/** The header's video-call button starts a call request. */
class VideoCallClickListener(private val listener: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener()
    }
}
