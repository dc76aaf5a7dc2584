/*
 * Holds an activity by weak reference, which lets it be collected.
 */
package app.lifecycle

import android.app.Activity
import java.lang.ref.WeakReference

interface ActivityHolder {
    var activity: WeakReference<Activity>
}
