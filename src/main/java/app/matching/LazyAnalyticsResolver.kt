package app.matching

import app.queens2.QueensRepository

// Lazily supplies the QueensRepository instance from the DI container.
internal class LazyAnalyticsResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * This class stores no result, so every invoke does the lookup again.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(QueensRepository::class, null, null)
}
