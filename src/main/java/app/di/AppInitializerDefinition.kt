/*
 * Supplies the ActivityHolder binding by returning a new ActivityHolderImpl, so callers depend
 * only on the interface type.
 */
package app.di

import app.lifecycle.ActivityHolder
import app.ui.views.ActivityHolderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppInitializerDefinition : Function2<Scope, ParametersHolder, ActivityHolder> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): ActivityHolder {
        return ActivityHolderImpl()
    }
}
