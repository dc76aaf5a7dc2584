package app.matching

import app.matching2.MatchingGateway

// Lazily supplies the MatchingGateway instance from the DI container.
internal class LazyPresenceResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * The qualifier and parameters are dropped; only the class key reaches the lookup.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(MatchingGateway::class, null, null)
}
