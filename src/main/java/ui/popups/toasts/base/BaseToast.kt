/*
 * A base class for top-of-screen toasts, each shown as a full-width dialog fragment that doesn't
 * dim the screen. onCreateDialog builds an empty frame through ToastComponent, lets the subclass
 * fill it in inflateContent, fades it in and starts a coroutine that hides it after
 * getDelayMillis. hideWithAnimation cancels that coroutine, fades the toast out, then dismisses it
 * and calls onDismissed. ClearJobCallback sets dismissJob to null when the coroutine ends. Pausing
 * the host cancels the timer and dismisses the toast at once, with no animation.
 */
package ui.popups.toasts.base

import android.animation.Animator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.AnkoContextImpl

abstract class BaseToast : AppCompatDialogFragment()
{
	/**
	 * This is the hide timer started in onCreateDialog; ClearJobCallback sets it to null when the
	 * timer completes or is cancelled.
	 */
	internal var dismissJob : Job? = null
	private var delayMillis = 3000L
	private lateinit var component : ToastComponent
	
	open fun getDelayMillis() : Long = delayMillis
	
	abstract fun getToastTag() : String
	
	open fun onDismissed() {}
	
	/**
	 * Back presses go to the host activity and don't close the dialog.
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog = object : Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
		override fun onBackPressed() {
			this@BaseToast.activity?.onBackPressed()
		}
	}.apply {
		activity?.also {
			val ankoContext = AnkoContextImpl(it, it, false)
			component = ToastComponent()
			val view : View = with(ankoContext) {
				component.createView(ankoContext).apply {
					setOnTouchListener { _, _ -> false }
					inflateContent(component.root)
				}
			}
			
			// Android requires requestFeature to be called before setContentView; called
			// afterwards, it throws.
			window!!.requestFeature(Window.FEATURE_NO_TITLE)
			setContentView(view)
			window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
			isCancelable = false
			
			window!!.attributes = window!!.attributes.apply {
				width = LayoutParams.MATCH_PARENT
				height = LayoutParams.WRAP_CONTENT
				gravity = Gravity.TOP
			}
			// Lets touches outside the toast's window pass through to the app below.
			window!!.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
			
			// The root stays hidden until the fade-in starts; the animation is posted so that it
			// runs after the view has been attached.
			component.root.visibility = View.INVISIBLE
			
			component.root.post {
				YoYo.with(Techniques.FadeIn).duration(500L).withListener(
					object : EmptyAnimatorListener() {
						override fun onAnimationStart(animator : Animator) {
							component.root.visibility = View.VISIBLE
						}
					}
				).playOn(component.root)
			}
		}
		dismissJob = GlobalScope.launch { hideDelayed() }
		// This runs whether the timer finishes or is cancelled.
		dismissJob!!.invokeOnCompletion(ClearJobCallback(this@BaseToast))
	}
	
	abstract fun inflateContent(root: ViewGroup)
	
	// Waits for the display time, then hides the toast on the main thread
	private suspend fun hideDelayed() {
		kotlinx.coroutines.delay(getDelayMillis())
		withContext(Dispatchers.Main) { hideWithAnimation() }
	}
	
	fun hideWithAnimation() {
		// Cancelling the timer stops it from hiding the toast a second time after a manual hide.
		dismissJob?.also { it.cancel() }
		YoYo.with(Techniques.FadeOut).duration(500L).onEnd {
			// Dismissal is posted to the view's queue, and any exception from dismiss or
			// onDismissed is ignored.
			component.root.post {
				try {
					dismiss()
					onDismissed()
				}
				catch (e : Exception) {}
			}
		}.playOn(component.root)
	}
	
	// State is intentionally not saved
	override fun onSaveInstanceState(outState: Bundle) {
	}
	
	fun showIn(manager : FragmentManager) {
		super.show(manager, getToastTag())
	}
	
	override fun onPause() {
		dismissJob?.cancel()
		dismiss()
		super.onPause()
	}
	
	override fun onDestroyView() {
		
		val dialog = dialog
		
		// For a retained fragment, clearing the dismiss message stops view teardown from
		// dismissing the fragment.
		if (dialog != null && retainInstance) {
			dialog.setDismissMessage(null)
		}
		
		super.onDestroyView()
		
		onViewDestroyed()
		
	}
	
	open fun onViewDestroyed() {}
	
	abstract class EmptyAnimatorListener : Animator.AnimatorListener {
		override fun onAnimationCancel(animator : Animator) {}
		override fun onAnimationEnd(animator : Animator) {}
		override fun onAnimationRepeat(animator : Animator) = Unit
	}
}
