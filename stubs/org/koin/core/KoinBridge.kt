// Bridges the Koin <=2.1 names org.koin.core.KoinComponent / inject / get, which the code still
// imports, onto the Koin 2.2.3 ones in org.koin.core.component.
package org.koin.core

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.get as componentGet
import org.koin.core.component.inject as componentInject

typealias KoinComponent = org.koin.core.component.KoinComponent

inline fun <reified T : Any> KoinComponent.inject(qualifier: Qualifier? = null, noinline parameters: ParametersDefinition? = null): Lazy<T> =
    componentInject(qualifier, parameters = parameters)

inline fun <reified T : Any> KoinComponent.get(qualifier: Qualifier? = null, noinline parameters: ParametersDefinition? = null): T =
    componentGet(qualifier, parameters)
