/*
 * Request code and the camera and storage permissions for the avatar screen's permission flow.
 */
package app.ui.setavatar

import android.Manifest

const val PERMISSION_REQUEST_CODE: Int = 4
val AvatarPermissions: Array<String> = arrayOf(Manifest.permission.CAMERA,
    Manifest.permission.READ_EXTERNAL_STORAGE
)
