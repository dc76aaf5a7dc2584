/*
 * Handles Save in the name dialog. Premium users and queens get the nickname change started right
 * away in the view model's scope. Anyone else is shown the subscription screen anchored on
 * CHANGE_NAME, which carries the typed name.
 */
package app.profile.edit

import android.content.DialogInterface
import android.widget.EditText
import androidx.lifecycle.viewModelScope
import app.profile.model.UserRole
import app.premium.shared.flow.feature.PremiumFeature
import app.subscription.buy.BuySubscriptionFragment
import kotlinx.coroutines.launch

internal class NameConfirmListener(private val fragment: EditProfileFragment, private val nameField: EditText) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val state = fragment.viewModel.photoState.value
        if(state?.isPremium() == true || state?.rolesGroup == UserRole.QUEEN) {
            val viewModel = fragment.viewModel
            // The text is read before launching, so later edits to the field do not change what is
            // submitted.
            val newNickName = nameField.text.toString()
            viewModel.viewModelScope.launch {
                viewModel.ChangeNickNameJob(newNickName)
            }
            return
        }
        fragment.navigator.onNameChangeNeedsPremium()
        val name = nameField.text.toString()
        val feature = PremiumFeature.CHANGE_NAME
        // The user request is built from photoState with the typed name copied in. It is null when
        // photoState has no value.
        val user = fragment.viewModel.photoState.value?.toRequest(
            fragment.usersGateway.currentLikedByCount().likedByAll
        )?.copy(name = name)
        val dialog = BuySubscriptionFragment.newInstance(
            anchor = feature,
            user = user,
            referrer = "change_nickname_alert"
        )
        // The paywall opens as a child of the edit-profile fragment.
        dialog.showSafely(fragment.childFragmentManager)
    }
}
