/*
 * Creates an InstagramPhotosViewModel from a String the caller passes as the first Koin parameter;
 * omitting it or passing another type fails at resolution.
 */
package app.di

import instagram.photos.InstagramPhotosViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TokenRequestFactory : (Scope, DefinitionParameters) -> InstagramPhotosViewModel {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): InstagramPhotosViewModel {
        return InstagramPhotosViewModel(
            parameters.elementAt<String>(0, String::class)
        )
    }
}
