/*
 * Provides a Koin definition lambda that ignores its scope and parameters and builds an
 * InstantMessageRepositoryImpl.
 */
package app.chat.messaging

import app.messaging.repository.InstantMessageRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val MessageFactoryDefinition = { _: Scope, _: DefinitionParameters -> InstantMessageRepositoryImpl() }
