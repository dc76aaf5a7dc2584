/*
 * Koin definition function that creates a PromoRepositoryImpl from the PromoPrefs and
 * LaunchTracker found in the given scope without a qualifier; it ignores the parameters, and
 * INSTANCE holds the shared factory.
 */
package app.di

import app.data.prefs.LaunchTracker
import app.promo.PromoPrefs
import app.promo.PromoRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CoreServiceFactory : (Scope, ParametersHolder) -> PromoRepositoryImpl {
   override fun invoke(p1: Scope, p2: ParametersHolder): PromoRepositoryImpl {
      return PromoRepositoryImpl(p1.get(PromoPrefs::class, null, null), p1.get(LaunchTracker::class, null, null))
   }
   companion object {
      val INSTANCE: (Scope, ParametersHolder) -> PromoRepositoryImpl = CoreServiceFactory()
   }
}
