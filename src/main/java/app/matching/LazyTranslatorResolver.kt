package app.matching

import d.a.a.z.message.interactors.SendChannelGiftInteractor

// Lazily supplies the SendChannelGiftInteractor instance from the DI container.
internal class LazyTranslatorResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * The qualifier and parameters passed in are never used; lookup is by class alone.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(SendChannelGiftInteractor::class, null, null)
}
