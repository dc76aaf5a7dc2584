/*
 * Supplies a FlowRouter from a Koin scope named by the subclass, resolved through the global Koin
 * context.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import app.ui.views.logDebug
import q2.navigation.FlowRouter
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

abstract class FlowViewModel : ViewModel(), KoinComponent {

    abstract fun getScreenName(): String
    abstract fun getScopeName(): String


    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * getOrCreateScope returns the existing scope for this id, so view models with the same scope
     * name share one scope and its FlowRouter; it is created on first router access.
     */
    private val koinScope by lazy {
        getKoin().getOrCreateScope(getScopeName(), named(getScopeName()))
    }

    val router by lazy {
        logDebug(this, getScreenName(), "getFlowRouter: ${getScopeName()}")
        koinScope.get<FlowRouter>()
    }


    val flowRouter: FlowRouter
        get() = router

    override fun onCleared() {
        logDebug(this, getScreenName(), "onCleared: $this")

    }
}
