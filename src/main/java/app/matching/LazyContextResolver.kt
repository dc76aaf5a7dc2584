package app.matching

import android.content.Context

// Lazily supplies the Context instance from the DI container.
internal class LazyContextResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each call repeats the lookup, because nothing is stored between invocations.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(Context::class, null, null)
}
