package app.matching

import com.video.chat.users.interactors.ReportUserInteractor

// Lazily supplies the ReportUserInteractor instance from the DI container.
internal class LazyReportUserResolver(private val scope: org.koin.core.component.KoinComponent, qualifier: org.koin.core.qualifier.Qualifier?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * The constructor's qualifier and parameters are not passed on; both lookup arguments are
     * null.
     */
    override operator fun invoke(): Any? =scope.getKoin().get(ReportUserInteractor::class, null, null)
}
