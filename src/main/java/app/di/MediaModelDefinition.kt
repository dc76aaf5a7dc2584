/*
 * Returns a new DeleteAccountIntroKey on every call, so each invocation yields a distinct
 * instance.
 */
package app.di

import app.deleteaccount.intro.DeleteAccountIntroKey
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MediaModelDefinition : Function2<Scope, ParametersHolder, DeleteAccountIntroKey> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): DeleteAccountIntroKey {
        return DeleteAccountIntroKey()
    }
}
