package app.matching

import app.data.matching.AdultDetectRepository

// Lazily supplies the AdultDetectRepository instance from the DI container.
internal class LazyAdRepositoryResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * The qualifier and parameters given here are ignored; lookup goes by class alone.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(AdultDetectRepository::class, null, null)
}
