package app.di

import com.video.chat.storage.DataBase
import com.video.chat.storage.PrimaryDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DataBaseDaoFactory : (Scope, DefinitionParameters) -> PrimaryDao {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): PrimaryDao {
        // Resolving the DAO first resolves DataBase, so the database always exists before its DAO
        // is handed out.
        return principal.get<DataBase>().primaryDao()
    }
}
