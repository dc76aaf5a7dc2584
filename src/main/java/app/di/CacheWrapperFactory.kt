/*
 * Constructs a LaunchTrackerImpl for Koin, pulling its single constructor argument from the scope
 * by type and ignoring definition parameters.
 */
package app.di

import app.data.prefs.LaunchTrackerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CacheWrapperFactory : (Scope, DefinitionParameters) -> LaunchTrackerImpl {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): LaunchTrackerImpl {
        return LaunchTrackerImpl(
            principal.get()
        )
    }
}
