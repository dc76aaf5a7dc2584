/*
 * Builds a UserIdInteractor around the AuthRepository resolved from the Koin scope and returns it
 * as Any, ignoring the parameters.
 */
package app.di

import app.billing.AuthRepository
import com.video.chat.billing.interactors.UserIdInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CacheStoreDefinition : (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any =
        UserIdInteractor(scope.get(AuthRepository::class))
}
