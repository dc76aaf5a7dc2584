/*
 * Koin definition that hands back the Cicerone passed to its constructor, so every resolution gets
 * that same instance.
 */
package app.di

import com.github.terrakok.cicerone.Cicerone
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ProvideRouterHolder(private val router: Cicerone<*>) : Function2<Scope, DefinitionParameters, Cicerone<*>> {

    override fun invoke(scope: Scope, params: DefinitionParameters): Cicerone<*> {
        return router
    }
}
