// Bridges the Koin 3.x name ParametersHolder, which the code imports, onto Koin 2.2.3's DefinitionParameters.
package org.koin.core.parameter

typealias ParametersHolder = DefinitionParameters
