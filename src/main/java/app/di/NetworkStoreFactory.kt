/*
 * Builds PromoPrefs from two scope-resolved dependencies matched by constructor parameter type;
 * any definition parameters passed in are ignored.
 */
package app.di

import app.promo.PromoPrefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NetworkStoreFactory : (Scope, DefinitionParameters) -> PromoPrefs {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): PromoPrefs {
        return PromoPrefs(
            principal.get(),
            principal.get()
        )
    }
}
