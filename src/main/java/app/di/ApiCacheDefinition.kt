/*
 * Builds a SpentOnOpenChatInteractor around the AuthRepository resolved from the Koin scope and
 * returns it as Any; the definition parameters are not used.
 */
package app.di

import app.billing.AuthRepository
import com.video.chat.billing.interactors.SpentOnOpenChatInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ApiCacheDefinition : (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any =
        SpentOnOpenChatInteractor(scope.get(AuthRepository::class))
}
