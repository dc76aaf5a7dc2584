/*
 * Sets the toast's dismissJob to null once the timer coroutine ends.
 */
package ui.popups.toasts.base

internal class ClearJobCallback(private val toast : BaseToast) : (Throwable?) -> Unit
{
	override fun invoke(throwable : Throwable?)
	{
		toast.dismissJob = null
	}
}
