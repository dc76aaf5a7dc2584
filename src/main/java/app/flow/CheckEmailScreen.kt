/*
 * Builds a navigation screen keyed "CheckEmail" whose factory captures an email address and hands
 * it to a new CheckEmailFragment through its arguments Bundle.
 */
package app.flow

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.auth.checkemail.CheckEmailFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class CheckEmailScreen(email: String) : FragmentScreen by FragmentScreen("CheckEmail", fragmentCreator = CheckEmailScreenFactory(email)) {
    class CheckEmailScreenFactory(private val email: String) : (FragmentFactory) -> Fragment {
        override fun invoke(app: FragmentFactory): Fragment {
            val fragment = CheckEmailFragment()
            val arguments = Bundle()
            // The String goes in through putSerializable under "check_email_email", so a reader
            // must use that same key.
            arguments.putSerializable("check_email_email", email)
            fragment.arguments = arguments
            return fragment
        }
    }
}
