/*
 * Supplies StopMatchingInteractor on demand, resolving it from the component's root Koin scope on
 * each invoke.
 */
package app.matching

import app.matching.interactor.StopMatchingInteractor
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ServiceLazyResolver(
    private val component: KoinComponent,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : () -> StopMatchingInteractor {

    override fun invoke(): StopMatchingInteractor =
        component.getKoin().rootScope.get(StopMatchingInteractor::class, null, null)

}
