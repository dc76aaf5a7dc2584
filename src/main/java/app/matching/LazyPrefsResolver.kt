package app.matching

import app.data.prefs.AnalyticsState

// Lazily supplies the AnalyticsState instance from the DI container.
internal class LazyPrefsResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * The constructor's qualifier and parameters are dropped; null is passed for both.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(AnalyticsState::class, null, null)
}
