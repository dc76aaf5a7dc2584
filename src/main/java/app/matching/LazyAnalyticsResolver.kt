package app.matching

import app.queens2.QueensRepository

// Lazily supplies the QueensRepository instance from the DI container.
internal class LazyAnalyticsResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * This class stores no result, so every invoke does the lookup again.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(QueensRepository::class, null, null)
}
