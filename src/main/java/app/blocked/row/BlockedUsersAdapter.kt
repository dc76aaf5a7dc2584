/*
 * Shows users as rows with avatar, name, age, gender icon and either a block or an unblock button,
 * chosen by each user's blocked flag. onCreateViewHolder builds each row from BlockedRowUi through
 * Anko, and onBindViewHolder fills it from the public data list. Clicks on the avatar and buttons
 * become UserEvent values passed to the listener's render. updateUser swaps in a changed user and
 * redraws just that row.
 */
package app.blocked.row

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.social.model.User
import app.ui.base.Action
import app.ui.views.AgeCalculator
import app.ui.views.createAvatarPlaceholderGradient
import app.ui.views.loadCircleImageDefaults
import app.ui.views.setIconByGender
import app.ui.views.setVisible
import org.jetbrains.anko.AnkoContext
import java.util.Date

class BlockedUsersAdapter : RecyclerView.Adapter<BlockedUsersAdapter.UserViewHolder>() {

    class UserViewHolder(val view: BlockedRowUi) : RecyclerView.ViewHolder(view.root)

    var listener: Action<UserEvent>? = null

    var data = ArrayList<User>()

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = data[position]
        // The listener is read into a local once per bind, so the click lambdas keep the listener
        // that was set when the row was bound until the row is bound again.
        val listener = listener
        holder.view.apply {
            with(avatarView) {
                loadCircleImageDefaults(user.avatar?.pictureCropped,
                        placeholder = createAvatarPlaceholderGradient(user.getGender(), avatarSize))
            }
            nameView.text = user.name
            // A null birthday is replaced with the current date before the age is computed.
            ageView.text = AgeCalculator.getAge(user.birthday ?: Date()).toString()
            genderIcon.setIconByGender(user.getGender())
            // Exactly one of the two buttons is visible: a blocked user shows only unblock, and an
            // unblocked user shows only block.
            setVisible(blockButton, !user.blocked)
            setVisible(unblockButton, user.blocked)
            avatarView.setOnClickListener {
                listener?.render(UserEvent.UserClickEvent(user))
            }

            blockButton.setOnClickListener {
                listener?.render(UserEvent.BlockUserClickEvent(user))
            }

            unblockButton.setOnClickListener {
                listener?.render(UserEvent.UnblockUserClickEvent(user))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = BlockedRowUi()
        view.createView(AnkoContext.create(parent.context, parent))
        return UserViewHolder(view)
    }

    fun updateUser(item: User) {
        // The lookup uses User's equals; if nothing matches, the call does nothing.
        val index = data.indexOf(item)
        if (index != -1) {
            data[index] = item
            notifyItemChanged(index)
        }
    }
}
