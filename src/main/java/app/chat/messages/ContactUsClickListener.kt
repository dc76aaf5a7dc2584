/*
 * Opens an email to the support address from the string resources, with an empty subject and a
 * body that starts with blank lines and then gives the app version and the current user's ID.
 */
package app.chat.messages

import app.ui.base.Action
import app.ui.views.logDebug
import com.videochat.olivelite.R
import org.jetbrains.anko.support.v4.email

class ContactUsClickListener(val fragment: MessagesFragment) :
    Action<Unit> {
    override fun render(item: Unit) {

        logDebug("MessagesFragment", "ContactUsClick")
        fragment.email(
            fragment.getString(R.string.support_email),
            "",
            "\n\n\n\n\n\n\n\nApp version: " + fragment.appInfo.appVersion +
                    "\n User ID: " + fragment.viewModel.userRepository.currentUser.id
        )


    }

}
