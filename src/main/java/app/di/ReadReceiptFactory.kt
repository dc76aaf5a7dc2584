/*
 * Koin definition function that constructs a ChangePhotoUseCase, resolving its one constructor
 * argument from the scope by type.
 */
package app.di

import app.profile.usecase.ChangePhotoUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReadReceiptFactory : Function2<Scope, DefinitionParameters, ChangePhotoUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ChangePhotoUseCase(scope.get())
}
