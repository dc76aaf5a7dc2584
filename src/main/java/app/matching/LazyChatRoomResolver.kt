package app.matching

import d.a.a.z.message.InstantMessageGateway

// Lazily supplies the InstantMessageGateway instance from the DI container.
internal class LazyChatRoomResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each invoke does a fresh lookup, because this class caches no resolved instance.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(InstantMessageGateway::class, null, null)
}
