package app.matching

import d.a.a.z.message.interactors.SendChannelGiftInteractor

// Lazily supplies the SendChannelGiftInteractor instance from the DI container.
internal class LazyTranslatorResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * The qualifier and parameters passed in are never used; lookup is by class alone.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(SendChannelGiftInteractor::class, null, null)
}
