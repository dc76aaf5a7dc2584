/*
 * Fills an avatar row for a toast. It loads the user's cropped avatar, which may be null, and
 * shows the blocked-user message with the user's name.
 */
package ui.popups.toasts

import android.content.Context
import app.ui.views.loadImage
import app.social.model.User
import com.videochat.olivelite.R
import app.ui.avatarrow.AvatarRowUi

internal class BlockedUserBinder(private val user : User, private val context : Context) : (AvatarRowUi) -> Unit
{
	override fun invoke(ui : AvatarRowUi)
	{
		ui.avatar.loadImage(user.avatar?.pictureCropped, true)
		ui.name.text = context.getString(R.string.blocked_list_user_blocked, user.name)
	}
}
