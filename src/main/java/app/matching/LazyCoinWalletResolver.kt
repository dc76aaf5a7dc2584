package app.matching

import app.settings.interactor.BlockedWordsReplaceInteractor

// Lazily supplies the BlockedWordsReplaceInteractor instance from the DI container.
internal class LazyCoinWalletResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * The qualifier and parameters are not forwarded; the lookup gets null for both.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(BlockedWordsReplaceInteractor::class, null, null)
}
