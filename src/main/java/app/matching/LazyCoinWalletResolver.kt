package app.matching

import app.settings.interactor.BlockedWordsReplaceInteractor

// Lazily supplies the BlockedWordsReplaceInteractor instance from the DI container.
internal class LazyCoinWalletResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * The qualifier and parameters are not forwarded; the lookup gets null for both.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(BlockedWordsReplaceInteractor::class, null, null)
}
