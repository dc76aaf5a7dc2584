/*
 * Builds toasts that show a single avatar row. UserRowToast inflates the row and then runs its
 * binder on it. Two helper functions pick the row style and binder for a blocked or an unblocked
 * user, then show the toast.
 */
package app.ui.popups.toasts

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.social.model.User
import app.ui.avatarrow.AvatarRowGradientUi
import app.ui.avatarrow.AvatarRowUi
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import ui.popups.toasts.BlockedUserBinder
import ui.popups.toasts.UnblockedUserBinder
import ui.popups.toasts.base.BaseToast

/** Toast whose content is one avatar row, filled by its binder. */
class UserRowToast<T : AnkoComponent<Context>>(private val tag: String, private val row: T, private val bind: (T) -> Unit) : BaseToast() {
    override fun getToastTag() = tag

    override fun inflateContent(root: ViewGroup) {
        // Existing children are cleared first, so repeated inflation leaves just one row.
        root.removeAllViews()
        root.addView(row.createView(AnkoContext.create(root.context)))
        bind(row)
    }
}

/**
 * The context is cast to FragmentActivity, so any other context throws ClassCastException.
 */
fun showBlockedUserToast(context: Context, user: User) =
    UserRowToast("BlockedUserToast", AvatarRowUi(), BlockedUserBinder(user, context))
        .showIn((context as FragmentActivity).supportFragmentManager)

fun showUnblockedUserToast(context: Context, user: User) =
    UserRowToast("UnblockedUserToast", AvatarRowGradientUi(), UnblockedUserBinder(user, context))
        .showIn((context as FragmentActivity).supportFragmentManager)
