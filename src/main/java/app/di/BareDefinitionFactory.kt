/*
 * Koin definition function that builds a new StateMachineStore on every call and ignores the scope
 * and parameters; INSTANCE holds one shared factory object.
 */
package app.di

import app.match.state.StateMachineStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BareDefinitionFactory : (Scope, ParametersHolder) -> StateMachineStore {
   override fun invoke(p1: Scope, p2: ParametersHolder): StateMachineStore {
      return StateMachineStore()
   }
   companion object {
      val INSTANCE: (Scope, ParametersHolder) -> StateMachineStore = BareDefinitionFactory()
   }
}
