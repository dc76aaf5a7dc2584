/*
 * A Coil target that, when a load succeeds, starts a second request to show the resulting drawable
 * in the avatar view of the given layout; start and error do nothing.
 */
package app.photo.view

import android.graphics.drawable.Drawable
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import com.video.chat.data.profile.models.StatefulPhoto

class AvatarImageListener(
    val component: AvatarEditLayout,
    photo: StatefulPhoto
) : Target {
    override fun onStart(placeholder: Drawable?) {

    }

    override fun onSuccess(result: Drawable) {

        val imageView = component.avatarView.imageView

        val imageLoader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
            .data(result)
            .target(imageView)
            .build()
        // The request handle is not kept, so nothing here can dispose it later.
        imageLoader.enqueue(request)
    }

    override fun onError(error: Drawable?) {

    }
}
