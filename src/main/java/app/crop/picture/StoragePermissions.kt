/*
 * Storage write and read permissions that the crop screen checks and requests as one set.
 */
package app.crop.picture

import android.Manifest

object StoragePermissions {

    val STORAGE_PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    )
}
