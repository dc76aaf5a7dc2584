/*
 * Koin definition function returning a new ImagePicker on each invocation; neither the scope nor
 * the parameters are read.
 */
package app.di

import app.image.picker.ImagePicker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AnalyticsFactory : Function2<Scope, DefinitionParameters, ImagePicker> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ImagePicker()
}
