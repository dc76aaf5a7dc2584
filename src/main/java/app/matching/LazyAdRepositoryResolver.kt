package app.matching

import app.data.matching.AdultDetectRepository

// Lazily supplies the AdultDetectRepository instance from the DI container.
internal class LazyAdRepositoryResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * The qualifier and parameters given here are ignored; lookup goes by class alone.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(AdultDetectRepository::class, null, null)
}
