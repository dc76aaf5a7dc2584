/*
 * Like the first-attempt request, but it asks with code 3, which the fragment's result handler
 * answers by signalling the view model to start matching once granted; the fragment is held
 * weakly.
 */
package app.matching

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

class CameraAudioPermissionRetry(
    fragment: MatchingFragment
) : PermissionRequest {

    private val fragmentRef = WeakReference(fragment)

    override fun proceed() {
        fragmentRef.get()?.let { target ->
            target.requestPermissions(
                MatchingPermissions.matchingPermissionsRetry,
                3
            )
        }
    }

    override fun cancel() {
        fragmentRef.get()?.showPermissionDeniedToast()
    }
}
