package app.matching

import android.content.Context

// Lazily supplies the Context instance from the DI container.
internal class LazyContextResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each call repeats the lookup, because nothing is stored between invocations.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(Context::class, null, null)
}
