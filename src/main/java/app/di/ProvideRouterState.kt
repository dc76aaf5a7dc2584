/*
 * Koin definition that returns the NavigatorHolder of the Cicerone given at construction, so it
 * pairs with the router held in that same Cicerone.
 */
package app.di

import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.NavigatorHolder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ProvideRouterState(private val router: Cicerone<*>) : Function2<Scope, DefinitionParameters, NavigatorHolder> {

    override fun invoke(scope: Scope, params: DefinitionParameters): NavigatorHolder {
        return router.getNavigatorHolder()
    }
}
