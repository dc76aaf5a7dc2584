/*
 * Gets the ChatDao by resolving the DataBase already defined in the scope and calling
 * getPrimaryDao on it, rather than building a database here.
 */
package app.di

import com.video.chat.storage.DataBase
import app.chat.db.ChatDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DataBaseDaoFactory : (Scope, DefinitionParameters) -> ChatDao {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): ChatDao {
        return principal.get<DataBase>().getPrimaryDao()
    }
}
