/*
 * Adds two singletons to a Koin module, the router and the navigator holder, both taken from one
 * shared Cicerone instance so that router commands reach whichever navigator is attached.
 */
package app.di

import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import org.koin.core.module.Module

class AppModuleDefinition(private val appConfig: Cicerone<Router>) :
    (Module) -> Unit {
    override fun invoke(module: Module) {
        module.apply {
            single<Router> {
                appConfig.router
            }
            single<NavigatorHolder> {
                appConfig.getNavigatorHolder()
            }
        }
    }

}
