/*
 * Continues or aborts a camera and microphone request from the rationale dialog, holding the
 * fragment weakly so a destroyed fragment is neither kept alive nor touched.
 */
package app.matching

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

class CameraAudioPermissionRequest(
    fragment: MatchingFragment
) : PermissionRequest {

    private val targetRef = WeakReference(fragment)

    override fun proceed() {
        val target = targetRef.get() ?: return
        target.requestPermissions(MatchingPermissions.matchingPermissions, 2)
    }

    override fun cancel() {
        val target = targetRef.get() ?: return
        target.showPermissionDeniedToast()
    }
}
