/*
 * Lays out a RelativeLayout inside a CoordinatorLayout so that it follows any LinearLayout
 * sibling, moving and resizing whenever that sibling changes.
 */
package com.video.chat.ui.screens.main.history

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

class ConversationCoordinatorBehavior : CoordinatorLayout.Behavior<RelativeLayout>() {

	override fun layoutDependsOn(
		parent: CoordinatorLayout,
		child: RelativeLayout,
		dependency: View
	): Boolean {
		return dependency is LinearLayout
	}

	override fun onDependentViewChanged(
		parent: CoordinatorLayout,
		child: RelativeLayout,
		dependency: View
	): Boolean {
		// Keep the child right below the dependency and let it fill the remaining height
		child.y = dependency.y + dependency.height
		child.layoutParams = (child.layoutParams as CoordinatorLayout.LayoutParams).apply {
			// Fills the rest of the parent: a 1000 px parent with a dependency at y 100 and 200
			// tall gives y 300 and height 700.
			height = parent.height - child.y.toInt()
		}
		return false
	}
}
