/*
 * A toast action that starts the fade-out hide and then runs the callback at once, without waiting
 * for the animation.
 */
package ui.popups.toasts

import ui.popups.toasts.base.BaseToast

internal class HideThenRun(private val callback : () -> Unit) : (BaseToast) -> Unit
{
	override fun invoke(toast : BaseToast)
	{
		toast.hideWithAnimation()
		callback()
	}
}
