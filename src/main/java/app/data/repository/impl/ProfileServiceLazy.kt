/*
 * Each invocation resolves a RetrofitRunner from the given component's Koin container;
 * PhotoRepository uses it as a lazy initializer.
 */
package app.data.repository.impl

import app.network2.RetrofitRunner
import org.koin.core.KoinComponent

class ProfileServiceLazy(private val koinComponent: KoinComponent) : () -> RetrofitRunner {
    override operator fun invoke(): RetrofitRunner {
        return koinComponent.getKoin().get()
    }
}
