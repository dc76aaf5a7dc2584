package app.matching

import app.data.prefs.AppDataStore

// Lazily supplies the AppDataStore instance from the DI container.
internal class LazyMatchFilterResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * The qualifier and parameters go unused; only the class key is passed.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(AppDataStore::class, null, null)
}
