/*
 * Routes row clicks from the blocked-users list to the fragment: block and unblock clicks are
 * logged to analytics and then passed to the view model, while a plain row click opens a user
 * preview.
 */
package app.blockedlist

import app.blocked.row.UserEvent
import app.ui.base.Action

class BlockedItemClickListener(private val fragment: BlockedUsersFragment) : Action<UserEvent> {
    override fun render(item: UserEvent) {
        when (item) {
            is UserEvent.BlockUserClickEvent -> {
                fragment.settings.trackBlockClick()
                fragment.viewModel.blockUser(item.user)
            }

            is UserEvent.UnblockUserClickEvent -> {
                fragment.settings.trackUnblockClick()
                fragment.viewModel.unblockUser(item.user)
            }
            is UserEvent.UserClickEvent -> {
                // A row whose user has no id does nothing when clicked.
                item.user.userId?.let {
                    fragment.viewModel.showUserPreview(it)
                }
            }
        }
    }
}
