/*
 * Updates the chat header from the partner's presence. The online dot is visible only when online,
 * and the status text reads online or a last-seen time. That time uses the largest whole unit
 * among days, hours and minutes, falling back to seconds.
 */
package app.chat.messages

import androidx.lifecycle.Observer
import app.social.model.UserPresence
import app.ui.views.setVisible
import com.videochat.olivelite.R

class OnlineStatusObserver(val fragment: MessagesFragment): Observer<UserPresence?> {
    override fun onChanged(presence: UserPresence?) {
        // A null presence leaves the header as it was.
        if (presence == null) return
        fragment.createComponent().onlineIndicatorView.setVisible(presence.isOnline)
        if (presence.isOnline) {
            fragment.createComponent().onlineStatusView.setText(R.string.online)
        } else {
            val lastSeen = presence.lastSeenSecondsTillNow
            // Integer division drops the remainder: 90000 s gives 1 day, and 172800 s gives 2 days
            // with a plural s.
            val days = lastSeen / 86400
            if (days > 0) {
                fragment.createComponent().onlineStatusView.text = fragment.requireContext().getString(R.string.matching_open_chat_last_seen, "$days day" + (if (days > 1) "s" else ""))
                return
            }
            // Reached only below one day: 7200 s gives 2 hours.
            val hours = lastSeen / 3600
            if (hours > 0) {
                fragment.createComponent().onlineStatusView.text = fragment.requireContext().getString(R.string.matching_open_chat_last_seen, "$hours hour" + (if (hours > 1) "s" else ""))
                return
            }
            // Reached only below one hour: 150 s gives 2 minutes.
            val minutes = lastSeen / 60
            if (minutes > 0) {
                fragment.createComponent().onlineStatusView.text = fragment.requireContext().getString(R.string.matching_open_chat_last_seen, "$minutes minute" + (if (minutes > 1) "s" else ""))
                return
            }
            // Under a minute the raw seconds are shown, always with the plural, even for 1 or 0.
            fragment.createComponent().onlineStatusView.text = fragment.requireContext().getString(R.string.matching_open_chat_last_seen, "$lastSeen seconds")
        }
    }
}
