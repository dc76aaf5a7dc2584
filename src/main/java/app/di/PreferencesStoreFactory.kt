/*
 * Creates an OnboardingRepositoryImpl for Koin, taking its single constructor argument from the
 * scope by inferred type and leaving definition parameters unused.
 */
package app.di

import app.onboarding.OnboardingRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PreferencesStoreFactory : (Scope, DefinitionParameters) -> OnboardingRepositoryImpl {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): OnboardingRepositoryImpl {
        return OnboardingRepositoryImpl(
            principal.get()
        )
    }
}
