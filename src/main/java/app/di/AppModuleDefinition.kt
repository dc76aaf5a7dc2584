package app.di

import d.h.a.a.d_2
import d.h.a.a.i
import d.h.a.a.l
import org.koin.core.module.Module

class AppModuleDefinition(private val appConfig: d_2) :
    (Module) -> Unit {
    override fun invoke(module: Module) {
        module.apply {
            // Each single is created once, on first request, and shares the same appConfig.
            single<l> {
                RxConfig(appConfig, get(), get())
            }
            single<i> {
                ServiceBindingHelper(appConfig, get(), get())
            }
        }
    }

}
