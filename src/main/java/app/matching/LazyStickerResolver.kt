package app.matching

import app.analytics.AnalyticsTracker

// Lazily supplies the AnalyticsTracker instance from the DI container.
internal class LazyStickerResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Constructor qualifier and parameters are unused; the lookup goes by class only.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(AnalyticsTracker::class, null, null)
}
