package app.di

import app.lanlenix.LanleNixViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MetricsDefinition : (Scope, DefinitionParameters) -> LanleNixViewModel {
    /**
     * Builds a new LanleNixViewModel on each call and ignores scope and params.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): LanleNixViewModel =
        LanleNixViewModel()
}
