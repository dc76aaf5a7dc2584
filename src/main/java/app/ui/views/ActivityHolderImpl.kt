/*
 * Holds the current activity through a weak reference that starts empty.
 */
package app.ui.views

import android.app.Activity
import app.lifecycle.ActivityHolder
import java.lang.ref.WeakReference

class ActivityHolderImpl : ActivityHolder {
	override var activity: WeakReference<Activity> = WeakReference(null)
}
