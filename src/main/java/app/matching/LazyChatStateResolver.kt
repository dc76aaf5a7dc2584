package app.matching

import d.a.a.z.message.MessageCacheGateway

// Lazily supplies the MessageCacheGateway instance from the DI container.
internal class LazyChatStateResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Constructor qualifier and parameters go unused; the lookup passes null for both.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(MessageCacheGateway::class, null, null)
}
