/*
 * Creates a fresh ErrorChannel whenever Koin invokes it, using neither the scope nor the
 * definition parameters.
 */
package app.di

import app.network2.ErrorChannel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsFactory2 : (Scope, DefinitionParameters) -> ErrorChannel {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): ErrorChannel {
        return ErrorChannel()
    }
}
