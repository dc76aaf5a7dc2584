package app.chat.messages

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.social.model.User
import com.tapadoo.alerter.Alerter

class UserPopupClickListener(
  private val owner: ReceiveMessagePopupObserver,
  private val user: User,
) : View.OnClickListener {

  /**
   * The activity is passed to Alerter.clearCurrent only while the reference still holds it.
   */
  override fun onClick(view: View?) {
    owner.fragment.viewModel.viewModelScope.launch { owner.fragment.viewModel.openOtherConversation(user) }
    val activityRef = Alerter.activityWeakReference
    activityRef?.get()?.also {
      Alerter.clearCurrent(it)
    }
  }
}
