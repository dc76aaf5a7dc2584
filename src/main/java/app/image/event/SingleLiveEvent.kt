package app.image.event

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
	/**
	 * True from setValue until the first wrapped observer consumes the value.
	 */
	private val pending = AtomicBoolean(false)

	override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
		if (hasActiveObservers()) {
			Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
		}

		// Observe the internal MutableLiveData
		super.observe(
			owner, Observer<T> { t ->
				// Mark the dispatched event
				if (pending.compareAndSet(true, false)) {
					// compareAndSet lets only one observer receive each value; any others see
					// false and skip it.
					observer.onChanged(t)
				}
			}
		)
	}

	/**
	 * Sets the flag before dispatch so the wrapper sees it during delivery.
	 */
	override fun setValue(t: T?) {
		pending.set(true)
		super.setValue(t)
	}

	/**
	 * Dispatch new value but only to active observers
	 */
	fun dispatchValue(t: T?) {
		// With no active observer at call time, the value is dropped, not queued.
		if (hasActiveObservers()) {
			postValue(t)
		}
	}
}
