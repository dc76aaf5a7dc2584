package app.matching

import com.video.chat.users.interactors.LikeUserInteractor

// Lazily supplies the LikeUserInteractor instance from the DI container.
internal class LazyUserProfileResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each call repeats the lookup, because this class stores no resolved instance.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(LikeUserInteractor::class, null, null)
}
