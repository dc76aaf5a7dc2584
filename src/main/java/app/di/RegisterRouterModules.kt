/*
 * Adds a scope's navigation bindings: a FlowRouter that wraps the given Cicerone's router, then a
 * new Cicerone built on it, exposed together with its NavigatorHolder.
 */
package app.di

import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Router
import q2.navigation.FlowRouter
import org.koin.dsl.ScopeDSL

class RegisterRouterModules(
    private val router: Cicerone<Router>
) : Function1<ScopeDSL, Unit> {

    override fun invoke(module: ScopeDSL) {
        val customRouter = FlowRouter(router.router)

        module.scoped(definition = ScopeHolderDefinition(customRouter))

        // This Cicerone is built from customRouter, so the NavigatorHolder registered below pairs
        // with that router.
        val routerHolder = Cicerone.create(customRouter)

        module.scoped(definition = ProvideRouterHolder(routerHolder))

        module.scoped(definition = ProvideRouterState(routerHolder))
    }
}
