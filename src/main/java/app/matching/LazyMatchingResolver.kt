package app.matching

import app.matching2.MatchingEvents

// Lazily supplies the MatchingEvents instance from the DI container.
internal class LazyMatchingResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each invoke does a fresh lookup, because no result is cached here.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(MatchingEvents::class, null, null)
}
