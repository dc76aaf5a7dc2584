package app.matching

import app.data.prefs.AppDataStore

// Lazily supplies the AppDataStore instance from the DI container.
internal class LazyMatchFilterResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * The qualifier and parameters go unused; only the class key is passed.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(AppDataStore::class, null, null)
}
