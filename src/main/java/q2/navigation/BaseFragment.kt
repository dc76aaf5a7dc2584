package q2.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import b2.a.a.n
import b2.a.e0
import b2.a.f2.z
import b2.a.g1
import b2.a.z0
import kotlinx.coroutines.CoroutineExceptionHandler
import o2.p.a
import o2.p.f

abstract class BaseFragment : Fragment(), e0 {

    open fun onViewDestroyed() {}

    lateinit var job: g1
    /**
     * Combines n.b, this fragment's job and a handler that prints uncaught exceptions; reads job,
     * so calling it before onCreate throws UninitializedPropertyAccessException.
     */
    override fun l(): f {
        return n.b
            .plus(job)
            .plus(LoggingExceptionHandler(CoroutineExceptionHandler.a.a))
    }

    lateinit var actionChannel: z<suspend () -> Unit>

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        job = d.s.a.c.e()
        // Queued actions run one at a time in arrival order, so a slow action delays every later
        // one.
        actionChannel = d.s.a.c.h(z0.i, l()) {
            // run the queued actions one after another
            val iterator = e().iterator()
            while (iterator.a()) {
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
        parent?.removeView(createView())
        state?.clear()
        return createView()
    }

    override fun onDestroy() {
        d.s.a.c.t(job)
        super.onDestroy()
    }

    override fun onSaveInstanceState(state: Bundle) {
        state.clear()
        super.onSaveInstanceState(state)
        state.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }

    open fun onBackPressed2(): Boolean = false

    class LoggingExceptionHandler(key: f.b) : a(key), CoroutineExceptionHandler {
        override fun handleException(context: f, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
