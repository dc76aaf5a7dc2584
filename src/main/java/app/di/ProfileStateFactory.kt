/*
 * Koin definition function building an IncomingCallViewModel from three positional parameters, a
 * VideoCallPush followed by two Booleans; the Booleans are told apart only by position, so callers
 * must keep their order.
 */
package app.di

import app.call.VideoCallPush
import app.call.fragment.IncomingCallViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileStateFactory : Function2<Scope, DefinitionParameters, IncomingCallViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        IncomingCallViewModel(
            parameters.component1<VideoCallPush>(),
            parameters.component2<Boolean>(),
            parameters.component3<Boolean>()
        )
}
