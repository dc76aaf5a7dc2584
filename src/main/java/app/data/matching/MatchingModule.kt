/*
 * Builds the lazily created Koin module declared by MatchingModuleDefinition.
 */
package app.data.matching

import org.koin.dsl.module

@JvmField
val matchingModule = module(override = false, createdAtStart = false, moduleDeclaration = MatchingModuleDefinition)
