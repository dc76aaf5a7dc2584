package app.matching

import d.a.a.z.message.InstantMessageGateway

// Lazily supplies the InstantMessageGateway instance from the DI container.
internal class LazyChatRoomResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each invoke does a fresh lookup, because this class caches no resolved instance.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(InstantMessageGateway::class, null, null)
}
