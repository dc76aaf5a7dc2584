/*
 * Creates a new WebContentViewModel on each call; no dependencies are resolved, and the parameters
 * go unused.
 */
package app.di

import d.a.a.a.a.webcontent.WebContentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ConfigDefinition : (Scope, DefinitionParameters) -> WebContentViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): WebContentViewModel =
        WebContentViewModel()
}
