/*
 * Builds a Room database named db for the DataBase class, taking the Context from the scope; every
 * call builds a new instance, so sharing depends on how it is registered.
 */
package app.di

import androidx.room.Room
import com.video.chat.storage.DataBase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DataBaseProvider : (Scope, DefinitionParameters) -> DataBase {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): DataBase {
        return Room.databaseBuilder(
                principal.get(),
                DataBase::class.java,
                "db"
            ).build() as DataBase
    }
}
