/*
 * Koin definition that returns a new FeatureStoreImpl on each call, reading nothing from the scope
 * or the parameters.
 */
package app.di

import app.email.verify.FeatureStoreImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideSessionStore : Function2<Scope, DefinitionParameters, FeatureStoreImpl> {

    override fun invoke(scope: Scope, params: DefinitionParameters): FeatureStoreImpl {
        return FeatureStoreImpl()
    }
}
