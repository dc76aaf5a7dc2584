/*
 * Builds a ChatMatchingInteractor on the AuthRepository resolved from the Koin scope and returns
 * it as Any; the parameters are unused.
 */
package app.di

import app.billing.AuthRepository
import com.video.chat.billing.interactors.ChatMatchingInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsDefinition : (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any =
        ChatMatchingInteractor(scope.get(AuthRepository::class))
}
