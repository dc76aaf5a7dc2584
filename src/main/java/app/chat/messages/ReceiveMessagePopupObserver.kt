/*
 * Shows an Alerter popup built from receive_message_popup for each non-null User and does nothing
 * for null. The popup shows the user's name in Lato Bold, falling back to "Somebody", and a
 * circular avatar from the cropped picture. It has a transparent background and can be swiped
 * away, and a tap on it is handled by UserPopupClickListener.
 */
package app.chat.messages

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.social.model.User
import app.ui.views.getLatoBoldTypeface
import app.ui.views.loadCircleImageDefaults
import com.videochat.olivelite.R
import com.tapadoo.alerter.Alerter

/**
 * Shows a popup for an incoming message from [User].
 */
class ReceiveMessagePopupObserver(
  val fragment: MessagesFragment
) : Observer<User?> {

  override fun onChanged(user: User?) {
    if (user != null) {
      Alerter.create(
        fragment.requireActivity(),
        R.layout.receive_message_popup
      ).apply {
        val root = getLayoutContainer()
        root?.let { root ->
          root.findViewById<TextView>(R.id.name)?.apply {
            typeface = getLatoBoldTypeface()
            text = user.name ?: "Somebody"
          }
          root.findViewById<ImageView>(R.id.avatar)?.apply {
            loadCircleImageDefaults(user.avatar?.pictureCropped)
          }
        }
        setBackgroundColorRes(R.color.transparent)
        enableSwipeToDismiss()
        alert?.setOnClickListener(UserPopupClickListener(this@ReceiveMessagePopupObserver, user))
        show()
      }
    }
  }
}
