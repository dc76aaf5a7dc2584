package app.ui.history

import android.widget.Toast
import androidx.lifecycle.Observer
import app.social.model.User
import com.videochat.olivelite.R

class ReportedUserObserver(private val fragment: HistoryFragment) : Observer<User?> {
    override fun onChanged(user: User?) {
        if (user != null) {
            Toast.makeText(
                fragment.requireActivity(),
                fragment.requireContext().getString(R.string.user_reported, user.name),
                Toast.LENGTH_SHORT,
            ).run {
                show()
                show()
            }
        }
    }
}
