/*
 * Creates a fresh EmojiCatalog on every invocation, with no dependencies taken from the Koin scope
 * or parameters.
 */
package app.di

import app.emoji.catalog.EmojiCatalog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LocalRepositoryFactory : (Scope, DefinitionParameters) -> EmojiCatalog {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): EmojiCatalog {
        return EmojiCatalog()
    }
}
