package app.matching

import app.matching2.MatchingEvents

// Lazily supplies the MatchingEvents instance from the DI container.
internal class LazyMatchingResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each invoke does a fresh lookup, because no result is cached here.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(MatchingEvents::class, null, null)
}
