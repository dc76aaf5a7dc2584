/*
 * Koin factory returning a new RateUsFacade per call, ignoring its arguments.
 */
package app.rateus.settings

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RateUsFacadeFactory {
    operator fun invoke(scope: Scope, params: DefinitionParameters) =
        RateUsFacade()
}
