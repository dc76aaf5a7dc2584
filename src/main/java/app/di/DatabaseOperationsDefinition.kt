/*
 * Looks up the DataBase in the Koin scope and returns its cache DAO, typed as Any.
 */
package app.di

import com.video.chat.storage.DataBase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DatabaseOperationsDefinition : (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any =
        scope.get<DataBase>().getCacheDao()
}
