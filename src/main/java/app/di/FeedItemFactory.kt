/*
 * Koin definition function building an OutgoingCallViewModel from call-time parameters only: the
 * caller must pass a User first and a CallSource second, in that order.
 */
package app.di

import app.call.CallSource
import app.call.outgoing.fragment.OutgoingCallViewModel
import app.social.model.User
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FeedItemFactory : Function2<Scope, DefinitionParameters, OutgoingCallViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        OutgoingCallViewModel(parameters.component1<User>(), parameters.component2<CallSource>())
}
