/*
 * Permissions checked together before opening the camera and requested together when any is
 * missing.
 */
package app.signup.setdata

val cameraPermissions = arrayOf(
    android.Manifest.permission.CAMERA,
    android.Manifest.permission.READ_EXTERNAL_STORAGE,
    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
)
