package app.matching

import app.settings.MatchController

// Lazily supplies the MatchController instance from the DI container.
internal class LazyMatchQueueResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * No instance is stored here, so each call repeats the container lookup.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(MatchController::class, null, null)
}
