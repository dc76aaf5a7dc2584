package app.matching

import app.data.prefs.LaunchTracker

// Lazily supplies the LaunchTracker instance from the DI container.
internal class LazyRuleConfigResolver(private val scope: t2.b.c.d.a, qualifier: t2.b.c.k.a?, parameters: (() -> Any?)?): kotlin.jvm.functions.Function0<Any?> {
    /**
     * Both lookup extras are null; the constructor's qualifier and parameters are ignored.
     */
    override operator fun invoke(): Any? =scope.H1().a.c().b(LaunchTracker::class, null, null)
}
