/*
 * Router for a single flow that also forwards flow-level moves to a global router. newRootFlow,
 * startFlow and finishFlow each post their call to the main thread through GlobalScope, so they
 * return before the global router acts. The inherited navigateTo and exit act on this router's own
 * stack, and the alias methods map onto one group or the other.
 */
package q2.navigation

import android.content.Context
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.Screen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class FlowRouter(val globalRouter: Router): Router(), KoinComponent {
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
    /**
     * The context is fetched from the global Koin container on first use, so a Context must be
     * registered there before sendEmail runs.
     */
    val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(Context::class, null, null)
    }

    fun newRootFlow(screen: Screen) {
        // Launched in GlobalScope, this navigation is not cancelled along with any screen; it runs
        // on the next main-thread dispatch.
        GlobalScope.launch(Dispatchers.Main) {
            globalRouter.newRootScreen(screen)
        }
    }

    fun startFlow(screen: Screen) {
        GlobalScope.launch(Dispatchers.Main) {
            globalRouter.navigateTo(screen)
        }
    }

    fun finishFlow() {
        GlobalScope.launch(Dispatchers.Main) {
            globalRouter.exit()
        }
    }

    // The same calls under the other names callers use.
    fun navigate(screen: Screen) = navigateTo(screen)
    fun openScreen(screen: Screen) = navigateTo(screen)
    fun launchScreen(screen: Screen) = startFlow(screen)
    /**
     * back exits one step within this flow, whereas close asks the global router to leave the
     * whole flow.
     */
    fun back() = exit()
    fun close() = finishFlow()
    fun sendEmail(recipient: String, subject: String, body: String) = EmailSender(this, recipient, subject, body).send()
}
