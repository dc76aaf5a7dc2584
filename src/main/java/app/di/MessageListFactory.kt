/*
 * Koin definition function creating an InCallViewModel for the User passed as the first call-time
 * parameter; no scope lookups take place.
 */
package app.di

import app.call.incall.InCallViewModel
import app.social.model.User
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MessageListFactory : Function2<Scope, DefinitionParameters, InCallViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        InCallViewModel(parameters.component1<User>())
}
