package app.matching

import app.data.prefs.LaunchTracker

// Lazily supplies the LaunchTracker instance from the DI container.
internal class LazyRuleConfigResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Both lookup extras are null; the constructor's qualifier and parameters are ignored.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(LaunchTracker::class, null, null)
}
