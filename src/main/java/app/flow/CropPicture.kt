package app.flow

import android.os.Bundle
import app.crop.picture.CropPictureFragment
import d.h.a.a.n.d

data class CropPicture(
    val picturePath: String,
    val fromLogin: Boolean
): d("CropPicture", {
    /**
     * Both values travel in the arguments Bundle, so they survive fragment recreation.
     */
    val cropFragment = CropPictureFragment()
    cropFragment.arguments = Bundle().apply {
        putString("picture_path", picturePath)
        putBoolean("from_login", fromLogin)
    }
    cropFragment
})
