package app.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import q2.navigation.c

class ScopeHolderDefinition(private val scope: c) :
    (Scope, DefinitionParameters) -> Any {
    /**
     * this.scope is the value from the constructor, and the Koin scope parameter is ignored.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): Any = this.scope
}
