package app.matching

import app.data.prefs.HealthAnalytics

// Lazily supplies the HealthAnalytics instance from the DI container.
internal class LazyGiftCatalogResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each invoke repeats the lookup, because this class keeps no result.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(HealthAnalytics::class, null, null)
}
