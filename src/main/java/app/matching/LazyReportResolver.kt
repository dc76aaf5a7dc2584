package app.matching

import app.promo.PromoRepository

// Lazily supplies the PromoRepository instance from the DI container.
internal class LazyReportResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * No caching here, so every call does the lookup again.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(PromoRepository::class, null, null)
}
