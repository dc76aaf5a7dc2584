package app.matching

import app.promo.PromoRepository

// Lazily supplies the PromoRepository instance from the DI container.
internal class LazyReportResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * No caching here, so every call does the lookup again.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(PromoRepository::class, null, null)
}
