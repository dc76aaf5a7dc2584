package app.matching

import app.matching2.MatchingGateway

// Lazily supplies the MatchingGateway instance from the DI container.
internal class LazyPresenceResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * The qualifier and parameters are dropped; only the class key reaches the lookup.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(MatchingGateway::class, null, null)
}
