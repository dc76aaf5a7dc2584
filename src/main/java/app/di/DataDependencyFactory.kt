/*
 * Internal Koin definition creating a new GiftsViewModel on each call, without reading the scope
 * or any passed parameters.
 */
package app.di

import app.chat.messages.GiftsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DataDependencyFactory : (Scope, DefinitionParameters) -> GiftsViewModel {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): GiftsViewModel {
        return GiftsViewModel()
    }
}
