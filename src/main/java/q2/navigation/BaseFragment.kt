/*
 * Base fragment that acts as its own coroutine scope, tied to the fragment lifecycle. onCreate
 * creates a fresh Job and starts an actor that runs queued suspend actions one at a time, and
 * onDestroy cancels that Job, which also ends the actor. Subclasses supply the view through
 * createView, can react in onViewDestroyed, and can consume back presses.
 */
package q2.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

abstract class BaseFragment : Fragment(), CoroutineScope {

    open fun onViewDestroyed() {}

    lateinit var job: Job
    /**
     * Combines Dispatchers.Main, this fragment's job and a handler that prints uncaught exceptions; reads job,
     * so calling it before onCreate throws UninitializedPropertyAccessException.
     */
    override val coroutineContext: CoroutineContext get() {
        return Dispatchers.Main
            .plus(job)
            .plus(LoggingExceptionHandler(CoroutineExceptionHandler.Key))
    }

    lateinit var actionChannel: SendChannel<suspend () -> Unit>

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        job = Job()
        // The actor is started in GlobalScope but with this fragment's context, so its job is a
        // child of job and it runs on the main thread. job must be assigned first, because
        // coroutineContext reads it.
        actionChannel = GlobalScope.actor(coroutineContext) {
            // run the queued actions one after another
            val iterator = channel.iterator()
            while (iterator.hasNext()) {
                iterator.next()()
            }
        }
    }

    protected abstract fun createView(): View

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        state: Bundle?
    ): View? {
        // createView is called twice here: the first result is only detached from parent, and the
        // second is the view that gets returned.
        parent?.removeView(createView())
        state?.clear()
        return createView()
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /**
     * The bundle is cleared both before and after the superclass saves into it, so it reaches the
     * caller empty.
     */
    override fun onSaveInstanceState(state: Bundle) {
        state.clear()
        super.onSaveInstanceState(state)
        state.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onViewDestroyed runs only after the superclass has finished tearing down the view.
        onViewDestroyed()
    }

    /**
     * false means the press was not handled here; NavigationFragment checks this on its current
     * child.
     */
    open fun onBackPressed(): Boolean = false

    /**
     * The element is registered under the key passed to the constructor, and coroutineContext
     * passes CoroutineExceptionHandler.Key, so the context treats it as its exception handler.
     */
    class LoggingExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
