/*
 * Returns a new BuyCoinsViewModel on every invocation, built with no dependencies from the Koin
 * scope or parameters.
 */
package app.di

import app.buycoins.ui.BuyCoinsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TaskRunnerFactory : (Scope, DefinitionParameters) -> BuyCoinsViewModel {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): BuyCoinsViewModel {
        return BuyCoinsViewModel()
    }
}
