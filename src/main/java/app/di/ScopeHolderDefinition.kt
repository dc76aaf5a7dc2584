/*
 * Returns the FlowRouter given at construction on every call; this.scope means that property, not
 * the Koin Scope argument that shares its name.
 */
package app.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import q2.navigation.FlowRouter

class ScopeHolderDefinition(private val scope: FlowRouter) :
    (Scope, DefinitionParameters) -> FlowRouter {
    override fun invoke(scope: Scope, params: DefinitionParameters): FlowRouter = this.scope
}
