package app.matching

import com.video.chat.users.interactors.LikeUserInteractor

// Lazily supplies the LikeUserInteractor instance from the DI container.
internal class LazyUserProfileResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each call repeats the lookup, because this class stores no resolved instance.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(LikeUserInteractor::class, null, null)
}
