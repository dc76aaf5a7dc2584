/*
 * Registers the matching interactors and gateway into a Koin module, then logs that registration
 * is complete.
 */
package app.data.matching

import app.ui.views.logDebug
import app.matching2.MatchingGateway
import app.matching.interactor.LeaveMatchingInteractor
import app.matching.interactor.StartMatchingInteractor
import app.matching.interactor.StopMatchingInteractor
import org.koin.core.module.Module

object MatchingModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Each interactor is a factory, so each injection gets a new instance, while the gateway
        // is one instance shared by every caller.
        module.factory<StartMatchingInteractor>(definition = MatchingRepoDefinition)
        module.factory<StopMatchingInteractor>(definition = MatchingSourceDefinition)
        module.factory<LeaveMatchingInteractor>(definition = MatchingDataSourceDefinition)
        module.single<MatchingGateway>(definition = MatchingGatewayDefinition)

        logDebug(module, "Koin MatchingModule", "complete")
    }
}
