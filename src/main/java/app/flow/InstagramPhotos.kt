/*
 * Cicerone screen that opens the Instagram photos fragment with an avatar flag and an optional
 * code as arguments.
 */
package app.flow

import android.os.Bundle
import instagram.photos.InstagramPhotosFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class InstagramPhotos(
    isAvatar: Boolean,
    code: String?
) : FragmentScreen by FragmentScreen("InstagramPhotos", fragmentCreator = {
    InstagramPhotosFragment().apply {
        val params = Bundle()
        params.putBoolean("is_avatar", isAvatar)
        // A null code is still stored under its key, so the fragment reads null.
        params.putString("code", code)
        this.arguments = params
    }
})
