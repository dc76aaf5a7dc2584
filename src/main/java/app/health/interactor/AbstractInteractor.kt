package app.health.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext

abstract class AbstractInteractor<T>: Interactor<T> {

    abstract suspend fun doWork(): T

    /**
     * Runs in GlobalScope, so it is not cancelled with the caller. The dispatcher overrides
     * matching elements of Dispatchers.IO.
     */
    suspend operator fun invoke(dispatcher: CoroutineContext): Deferred<T> = GlobalScope.async(Dispatchers.IO + dispatcher) {
        doWork()
    }
}
