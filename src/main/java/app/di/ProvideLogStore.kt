/*
 * Koin definition that returns a new SignupViewModel, imported under the alias LogStoreImpl, on
 * each call.
 */
package app.di

import app.ui.signup.SignupViewModel as LogStoreImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideLogStore : Function2<Scope, DefinitionParameters, LogStoreImpl> {

    override fun invoke(scope: Scope, params: DefinitionParameters): LogStoreImpl {
        return LogStoreImpl()
    }
}
