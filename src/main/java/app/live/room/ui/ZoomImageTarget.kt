/*
 * Acts as an image-loading target that puts the loaded drawable into the room's gift view. It then
 * zooms the image in and, after a delay, zooms it out and hides it. Start and error events are
 * ignored.
 */
package app.live.room.ui

import android.graphics.drawable.Drawable
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.BounceInterpolator
import app.ui.views.setVisible
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import coil.target.Target

class ZoomImageTarget(val holder: RoomLayout) : Target {
    override fun onStart(drawable: Drawable?) {}
    override fun onError(drawable: Drawable?) {}

    override fun onSuccess(result: Drawable) {
        holder.giftPlayView.setImageDrawable(result)
        YoYo.with(Techniques.ZoomIn).duration(400)
            .interpolate(AnticipateOvershootInterpolator())
            .onStart {
                holder.giftPlayView.setVisible(true)
            }
            .playOn(holder.giftPlayView)
        // The 2000 ms delay leaves the image on screen for about 1.6 seconds after the 400 ms
        // zoom-in ends, before it shrinks and is hidden.
        YoYo.with(Techniques.ZoomOut).delay(2000).duration(400).interpolate(BounceInterpolator())
            .onEnd {
                holder.giftPlayView.setVisible(false)
            }
            .playOn(holder.giftPlayView)
    }
}
