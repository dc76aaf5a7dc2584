package app.login

import androidx.fragment.app.DialogFragment
import com.videochat.olivelite.R
import org.jetbrains.anko.support.v4.email

/**
 * Confirm action of the error dialog. It closes the dialog and passes the support address and the
 * app version to email.
 */
class SupportEmailHandler(private val loginFragment: LoginFragment): (DialogFragment) -> Unit {

    override fun invoke(dialog: DialogFragment) {
        dialog.dismiss()
        val address = loginFragment.getString(R.string.support_email)
        // The blank lines put the version line well below where the message starts.
        val info = "\n\n\n\n\n\n\n\nApp version: " + loginFragment.appInfo.appVersion

        loginFragment.email(address, "", info)
    }

}
