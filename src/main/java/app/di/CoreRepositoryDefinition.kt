/*
 * Builds a SendMessageGiftInteractor from two scope-resolved dependencies but declares the result
 * as Any, so direct callers of invoke must cast it.
 */
package app.di

import d.a.a.z.message.interactors.SendMessageGiftInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoreRepositoryDefinition : Function2<Scope, ParametersHolder, Any> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): Any {
        return SendMessageGiftInteractor(scope.get(), scope.get())
    }
}
