/*
 * Koin definition that returns a new CaptureEventsViewModel on each call, without reading the
 * scope or the definition parameters.
 */
package app.di

import app.crop.picture.CaptureEventsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideCacheStore : Function2<Scope, DefinitionParameters, CaptureEventsViewModel> {

    override fun invoke(scope: Scope, params: DefinitionParameters): CaptureEventsViewModel {
        return CaptureEventsViewModel()
    }
}
