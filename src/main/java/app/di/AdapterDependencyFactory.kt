/*
 * Koin definition that returns a new PhotoCaptureViewModel on every call, taking nothing from the
 * scope or the passed parameters.
 */
package app.di

import app.photo.capture.PhotoCaptureViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AdapterDependencyFactory : (Scope, DefinitionParameters) -> PhotoCaptureViewModel {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): PhotoCaptureViewModel {
        return PhotoCaptureViewModel()
    }
}
