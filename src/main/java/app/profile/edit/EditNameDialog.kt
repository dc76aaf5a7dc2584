/*
 * Opens the dialog for changing the username. It implements a plain function type so it can be
 * passed as a click handler. A queen whose name is still on moderation gets a toast instead of the
 * dialog. Otherwise it builds an EditText in code, fills it with the current name and shows an
 * AlertDialog. The dialog hands its save and cancel clicks to NameConfirmListener and
 * NameCancelListener.
 */
package app.profile.edit

import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.profile.model.UserRole
import app.ui.views.createNameInputFilters
import com.videochat.olivelite.R
import org.jetbrains.anko.dip

internal class EditNameDialog(private val fragment: EditProfileFragment) : () -> Unit {
    override fun invoke() {
        // The click is reported before the moderation check, so blocked attempts are reported as
        // well.
        fragment.navigator.onEditNameClicked()
        // The moderation check reads the local profile store, while the prefilled name below comes
        // from the view model's photoState.
        val profile = fragment.localProfileStore.value.profile

        // queen name is on moderation
        if (profile.rolesGroup == UserRole.QUEEN && !profile.nameOnModeration.isNullOrEmpty()) {
            Toast.makeText(
                fragment.requireActivity(), R.string.username_on_moderate,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // The field is wrapped in a LinearLayout because its LinearLayout.LayoutParams, including
        // the 20dp side margins, only take effect inside a LinearLayout parent.
        val input = EditText(fragment.requireActivity())
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        val margin = fragment.requireActivity().dip(20)
        params.leftMargin = margin
        params.rightMargin = margin
        input.layoutParams = params
        // With no current state the field starts empty.
        input.setText(fragment.viewModel.photoState.value?.name ?: "")
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        // Input is limited by the filters from createNameInputFilters.
        input.filters = createNameInputFilters()
        input.imeOptions = EditorInfo.IME_ACTION_DONE
        val container = LinearLayout(fragment.requireActivity())
        container.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        container.addView(input)

        // The confirm listener holds the EditText itself and reads its text only when Save is
        // pressed.
        AlertDialog.Builder(fragment.requireActivity(), R.style.AlertDialogTheme)
            .setTitle(R.string.dialog_enter_new_name_title)
            .setPositiveButton(
                R.string.dialog_btn_save,
                NameConfirmListener(fragment, input)
            )
            .setNegativeButton(
                R.string.button_cancel,
                NameCancelListener(fragment)
            )
            .setView(container)
            .create().show()
        // This is reported after show(), once the dialog is on screen.
        fragment.navigator.onEditNameDialogShown()
    }
}

/** The username row's click handler: opens the name dialog. */
internal typealias UserNameClickHandler = EditNameDialog
