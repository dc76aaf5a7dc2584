/*
 * Koin definition function that constructs a new CallStub with no arguments, ignoring the scope
 * and the parameters.
 */
package app.di

import app.call.CallStub
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SessionStoreFactory : Function2<Scope, DefinitionParameters, CallStub> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        CallStub()
}
