/*
 * Each timer tick posts to the layout's UI thread, where a new ImageView with the layout's heart
 * drawable and a fresh id goes to the layout's animator.
 */
package app.heart.animation

import android.view.View
import android.widget.ImageView
import java.util.TimerTask

class HeartSpawnTask(private val layout: HeartLayout) : TimerTask() {

    override fun run() {
        layout.post(object : Runnable {
            override fun run() {
                val heartView = ImageView(layout.context)
                heartView.id = View.generateViewId();
                heartView.setImageResource(layout.heartResId);
                layout.mAnimatorHeart.addHeart(heartView, layout)
            }
        })
    }
}
