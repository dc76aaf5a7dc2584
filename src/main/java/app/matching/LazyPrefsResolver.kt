package app.matching

import app.data.prefs.AnalyticsState

// Lazily supplies the AnalyticsState instance from the DI container.
internal class LazyPrefsResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * The constructor's qualifier and parameters are dropped; null is passed for both.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(AnalyticsState::class, null, null)
}
