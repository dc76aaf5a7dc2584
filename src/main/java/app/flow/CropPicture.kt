/*
 * Cicerone screen that opens the picture-cropping fragment, handing it the picture path and the
 * login flag as arguments.
 */
package app.flow

import android.os.Bundle
import app.crop.picture.CropPictureFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

data class CropPicture(
    val picturePath: String,
    val fromLogin: Boolean
): FragmentScreen by FragmentScreen("CropPicture", fragmentCreator = {
    val cropFragment = CropPictureFragment()
    cropFragment.arguments = Bundle().apply {
        // These keys must match the ones the fragment reads, or it gets null or false instead.
        putString("picture_path", picturePath)
        putBoolean("from_login", fromLogin)
    }
    cropFragment
})
