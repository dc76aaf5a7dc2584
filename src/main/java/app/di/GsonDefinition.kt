/*
 * Produces a Gson from the builder given at construction; each invocation calls create, which
 * yields a new instance.
 */
package app.di

import com.google.gson.GsonBuilder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class GsonDefinition(private val gsonBuilder: GsonBuilder) :
    (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any = gsonBuilder.create()
}
