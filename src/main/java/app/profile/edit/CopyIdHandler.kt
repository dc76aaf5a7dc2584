/*
 * Handles a tap on the user id in the profile editor: it records the copy in analytics, hands the
 * id to DpUtil.copyText and shows a short toast.
 */
package app.profile.edit

import android.view.View
import android.widget.Toast

import com.videochat.olivelite.R

import app.util.DpUtil

class CopyIdHandler(private val fragment: EditProfileFragment): (String, View) -> Unit {
    override fun invoke(id: String, view: View) {
        fragment.analytics.idCopied()
        DpUtil.copyText(fragment.requireContext(), id)
        Toast.makeText(fragment.requireActivity(), R.string.context_dialog_id_copied, Toast.LENGTH_SHORT)
                .show()
    }
}
