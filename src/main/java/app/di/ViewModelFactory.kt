/*
 * Koin definition returning a new BlockedListViewModel on each call, with no dependencies drawn
 * from the scope or parameters.
 */
package app.di

import app.blockedlist.BlockedListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ViewModelFactory : (Scope, DefinitionParameters) -> BlockedListViewModel {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): BlockedListViewModel {
        return BlockedListViewModel()
    }
}
