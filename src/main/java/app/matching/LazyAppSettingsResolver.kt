package app.matching

import app.matching2.MatchingUpdates

// Lazily supplies the MatchingUpdates instance from the DI container.
internal class LazyAppSettingsResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Nothing is kept between calls, so each invoke repeats the container lookup.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(MatchingUpdates::class, null, null)
}
