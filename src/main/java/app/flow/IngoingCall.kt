/*
 * Cicerone screen for an incoming call push. The user may be null, and autoAccept goes unchanged
 * to the call fragment's factory method.
 */
package app.flow

import app.call.VideoCallPush
import app.call.ui.observers.CallFragment
import app.social.model.User
import com.github.terrakok.cicerone.androidx.FragmentScreen

class IngoingCall(
    user: User?,
    call: VideoCallPush,
    autoAccept: Boolean
) : FragmentScreen by FragmentScreen("IngoingCall", fragmentCreator = {
    CallFragment.newInstance(
                user,
                call,
                null,
                autoAccept
            )
})
