package app.matching

import app.settings.MatchController

// Lazily supplies the MatchController instance from the DI container.
internal class LazyMatchQueueResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * No instance is stored here, so each call repeats the container lookup.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(MatchController::class, null, null)
}
