/*
 * Returns a new CropPictureViewModel on every call, constructed without any dependencies from the
 * scope or parameters.
 */
package app.di

import app.crop.picture.CropPictureViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ThemeDefinition2 : Function2<Scope, ParametersHolder, CropPictureViewModel> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): CropPictureViewModel {
        return CropPictureViewModel()
    }
}
