package app.matching

import com.video.chat.users.interactors.ReportUserInteractor

// Lazily supplies the ReportUserInteractor instance from the DI container.
internal class LazyReportUserResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * The constructor's qualifier and parameters are not passed on; both lookup arguments are
     * null.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(ReportUserInteractor::class, null, null)
}
