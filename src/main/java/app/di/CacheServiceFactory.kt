/*
 * Koin definition function that builds a GetLikedByCountInteractor from the UsersGateway and
 * LocalProfileStore resolved unqualified in the given scope. It ignores the passed parameters, and
 * INSTANCE is the shared factory.
 */
package app.di

import app.users.UsersGateway
import com.video.chat.users.interactors.GetLikedByCountInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.data.repository.local.LocalProfileStore

class CacheServiceFactory : (Scope, ParametersHolder) -> GetLikedByCountInteractor {
   override fun invoke(p1: Scope, p2: ParametersHolder): GetLikedByCountInteractor {
      return GetLikedByCountInteractor(p1.get(UsersGateway::class, null, null), p1.get(LocalProfileStore::class, null, null))
   }
   companion object {
      val INSTANCE: (Scope, ParametersHolder) -> GetLikedByCountInteractor = CacheServiceFactory()
   }
}
