/*
 * Provides a Koin definition lambda that ignores its scope and parameters and builds a
 * ConversationStorageRepositoryImpl.
 */
package app.chat.messaging

import app.messaging.repository.ConversationStorageRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val MessageCacheDefinition = { _: Scope, _: DefinitionParameters -> ConversationStorageRepositoryImpl()  }
