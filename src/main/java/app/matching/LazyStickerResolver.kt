package app.matching

import app.analytics.AnalyticsTracker

// Lazily supplies the AnalyticsTracker instance from the DI container.
internal class LazyStickerResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Constructor qualifier and parameters are unused; the lookup goes by class only.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(AnalyticsTracker::class, null, null)
}
