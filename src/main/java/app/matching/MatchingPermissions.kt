/*
 * Lists the permissions the matching screen requests; both arrays hold camera and microphone.
 */
package app.matching

import android.Manifest

object MatchingPermissions {
    val matchingPermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    val matchingPermissionsRetry = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
}
