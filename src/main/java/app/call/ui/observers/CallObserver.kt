/*
 * Routes values from several streams observed by CallFragment through one Observer type, branching
 * on the id given at construction. Each branch ignores null values and casts the value to the type
 * its stream carries. It then either adjusts views of the fragment's InCallUi or forwards call
 * events to the fragment's view models. An id outside 0 to 4 does nothing.
 */
package app.call.ui.observers

import android.widget.FrameLayout
import androidx.lifecycle.Observer
import app.chat.matched.ui.state.IdleState
import app.chat.matched.ui.state.TypingState
import app.matching.CallEvent
import app.ui.views.logDebug

/**
 * Handles the inset, keyboard and Agora user streams observed by [CallFragment]; [id] selects the stream.
 */
class CallObserver<T>(
    private val id: Int,
    private val instance: CallFragment,
) : Observer<T> {
    override fun onChanged(arg0: T) {
        when (id) {
            0 -> {
                if (arg0 != null) {
                    // Any Number is accepted and converted with toInt, so a value of 24.0 becomes
                    // a margin of 24.
                    val topMargin = (arg0 as Number).toInt()
                    // The cast assumes previewLayout sits inside a FrameLayout; the existing
                    // params object is changed in place.
                    val layoutParams = instance.createComponent().inCallView.previewLayout.layoutParams
                    (layoutParams as FrameLayout.LayoutParams).topMargin = topMargin
                }
            }
            1 -> {
                if (arg0 != null) {
                    val userId = (arg0 as Number).toInt()
                    instance.logDebug(instance.logTag, "userJoinedLV")
                    // The join always goes to callViewModel first; then the incoming side reports
                    // the call as started, or the outgoing side stops its ringtone.
                    instance.callViewModel.remoteUserEvents.offer(CallEvent.RemoteJoinedEvent(userId))
                    if (instance.ingoingCallUser != null) {
                        instance.videoViewModel.callStarted(userId)
                    } else {
                        instance.screenViewModel.stopRingtone()
                    }
                }
            }
            2 -> {
                if (arg0 != null) {
                    val userId = (arg0 as Number).toInt()
                    instance.logDebug(instance.logTag, "userOfflineLV: $userId")
                    // The leaving uid is only logged, because RemoteLeftEvent carries no id.
                    instance.callViewModel.remoteUserEvents.offer(CallEvent.RemoteLeftEvent)
                }
            }
            3 -> {
                if (arg0 != null) {
                    val bottomInset = (arg0 as Number).toInt()
                    instance.createComponent().inCallView.chatInputView.updateBottomOffset(bottomInset)
                    instance.createComponent().inCallView.updateBottomOffset(bottomInset)
                }
            }
            4 -> {
                if (arg0 != null) {
                    val isKeyboardVisible = arg0 as Boolean
                    val chatInputView = instance.createComponent().inCallView.chatInputView
                    instance.createComponent().inCallView.keyboardStateChanged(isKeyboardVisible)
                    if (isKeyboardVisible) {
                        chatInputView.changeState(TypingState)
                        // When the keyboard opens, the message list scrolls to position 0.
                        instance.createComponent().inCallView.chatMessagesView.layoutManager.scrollToPosition(0)
                    } else if (chatInputView.state == TypingState) {
                        chatInputView.changeState(IdleState)
                    }
                }
            }
        }
    }
}
