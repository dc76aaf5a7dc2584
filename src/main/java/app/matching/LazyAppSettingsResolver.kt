package app.matching

import app.matching2.MatchingUpdates

// Lazily supplies the MatchingUpdates instance from the DI container.
internal class LazyAppSettingsResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Nothing is kept between calls, so each invoke repeats the container lookup.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(MatchingUpdates::class, null, null)
}
