package app.matching

import d.a.a.z.message.MessageCacheGateway

// Lazily supplies the MessageCacheGateway instance from the DI container.
internal class LazyChatStateResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Constructor qualifier and parameters go unused; the lookup passes null for both.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(MessageCacheGateway::class, null, null)
}
