/*
 * Creates a BuySubscriptionViewModel from caller-supplied Koin parameters rather than from the
 * scope.
 */
package app.di

import app.premium.shared.flow.feature.PremiumFeature
import app.subscription.buy.BuySubscriptionViewModel
import app.social.model.User
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ItemPairFactory : (Scope, DefinitionParameters) -> BuySubscriptionViewModel {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): BuySubscriptionViewModel {
        // Callers must pass the PremiumFeature first and the User second; a missing or wrongly
        // typed argument fails at resolution.
        return BuySubscriptionViewModel(
            parameters.elementAt<PremiumFeature>(0, PremiumFeature::class),
            parameters.elementAt<User>(1, User::class)
        )
    }
}
