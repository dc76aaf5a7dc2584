package app.flow

import app.call.VideoCallPush
import app.call.ui.observers.CallFragment
import app.social.model.User
import d.h.a.a.n.d

class IngoingCall(
    user: User?,
    call: VideoCallPush,
    video: Boolean
) : d("IngoingCall", {
    /**
     * user may be null and is passed on unchanged to create.
     */
    CallFragment.CallScreens
            .create(
                user,
                call,
                null,
                video
            )
})
