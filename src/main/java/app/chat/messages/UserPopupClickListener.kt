package app.chat.messages

import android.view.View
import app.social.model.User
import d.o.a.g

class UserPopupClickListener(
  private val owner: ReceiveMessagePopupObserver,
  private val user: User,
) : View.OnClickListener {

  /**
   * The activity is passed to g.a only while the reference still holds it.
   */
  override fun onClick(view: View?) {
    owner.fragment.viewModel.openOtherConversation(user)
    val activityRef = g.a_4
    activityRef?.get()?.also {
      g.a(it)
    }
  }
}
