/*
 * Builds a plain, non-clickable FrameLayout and keeps it in root. createView must run before root
 * is read, or reading it throws.
 */
package ui.popups.toasts.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout

internal class ToastComponent : AnkoComponent<Context>
{
	internal lateinit var root : ViewGroup
	
	override fun createView(ui : AnkoContext<Context>) : View = with(ui) {
		root = frameLayout { isClickable = false }
		root
	}
}
