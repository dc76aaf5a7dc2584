/*
 * Shows an error dialog with one row that opens an email to support, built on ListDialog from the
 * icon, title and row list given here. inflateView dismisses on close and runs onConfirm when row
 * id 0 is tapped.
 */
package app.ui.dialog

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.views.DeviceInfo
import app.ui.dialog2.ListDialog
import com.videochat.olivelite.R
import org.koin.android.ext.android.inject
import org.jetbrains.anko.support.v4.email

class SomethingWrongDialog : ListDialog() {
    private val tag = "DialogSomethingWrong"
    private val titleResId = R.string.dialog_something_wrong_title
    private val iconResId = R.drawable.ic_exclamation_circle
    private val buttons = arrayListOf(
        RowItem(0, R.drawable.ic_email, R.string.dialog_something_wrong_contact_support, true)
    )
    private val appInfo: DeviceInfo by inject()

    override val iconRes: Int get() = iconResId

    override val titleRes: Int get() = titleResId

    override val rowItems: List<RowItem> get() = buttons

    override fun inflateView(viewGroup: ViewGroup) {
        super.inflateView(viewGroup)
        setCloseCallback { dismiss() }
        setItemCallback { dialog, id ->
            dialog.dismiss()
            // Matches the id 0 given to the only RowItem in buttons.
            if (id == 0) {
                onConfirm(this)
            }
        }
    }

    override val dialogTag: String get() = tag

    override fun onTeardown() {}

    /**
     * This is a public var so callers can swap the action. The default composes an email with an
     * empty subject and a body of blank lines ending with the app version from DeviceInfo.
     */
    var onConfirm: (DialogFragment) -> Unit = { dialog ->
        dialog.dismiss()
        email(
            getString(R.string.support_email),
            "",
            "\n\n\n\n\n\n\n\nApp version: ${appInfo.appVersion}"
        )
    }
}
