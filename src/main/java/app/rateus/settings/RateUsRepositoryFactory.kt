/*
 * Creates a BlockedWordsReplaceInteractor for Koin, resolving its one dependency by parameter type
 * and ignoring the parameters.
 */
package app.rateus.settings

import app.settings.interactor.BlockedWordsReplaceInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RateUsRepositoryFactory {

    operator fun invoke(scope: Scope, params: DefinitionParameters): BlockedWordsReplaceInteractor =
        BlockedWordsReplaceInteractor(scope.get())
}
