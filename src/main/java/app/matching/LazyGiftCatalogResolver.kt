package app.matching

import app.data.prefs.HealthAnalytics

// Lazily supplies the HealthAnalytics instance from the DI container.
internal class LazyGiftCatalogResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each invoke repeats the lookup, because this class keeps no result.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(HealthAnalytics::class, null, null)
}
