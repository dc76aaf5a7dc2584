/*
 * Acts as an animation callback that shows the holder's gifts container when invoked.
 */
package app.live.room.ui

import android.animation.Animator
import app.ui.views.setVisible
import com.daimajia.androidanimations.library.YoYo

class ShowCallback(val holder: RoomLayout) : YoYo.AnimatorCallback {
    override fun call(animator: Animator) {
        holder.giftsContainer.setVisible(true)
    }
}
