/*
 * Koin definition function that builds a RateUsGatewayImpl around the StaticSettings resolved from
 * the given scope; the parameters holder is unused, and INSTANCE is the one shared factory object.
 */
package app.di

import app.rateus.settings.RateUsGatewayImpl
import app.rateus.settings.StaticSettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LocalDataSourceFactory : (Scope, ParametersHolder) -> RateUsGatewayImpl {
   override fun invoke(p1: Scope, p2: ParametersHolder): RateUsGatewayImpl {
      return RateUsGatewayImpl(p1.get(StaticSettings::class, null, null))
   }
   companion object {
      val INSTANCE: (Scope, ParametersHolder) -> RateUsGatewayImpl = LocalDataSourceFactory()
   }
}
