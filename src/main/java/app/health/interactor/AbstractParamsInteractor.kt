/*
 * Base for interactors that take a parameter. invoke runs doWork(params) in GlobalScope on
 * Dispatchers.IO merged with the given context, whose elements take precedence, and returns the
 * Deferred.
 */
package app.health.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext

abstract class AbstractParamsInteractor<P, T> : ParamsInteractor<P, T>  {

    abstract suspend fun doWork(params: P): T

    operator fun invoke(params: P, dispatcher: CoroutineContext): Deferred<T> = GlobalScope.async(Dispatchers.IO + dispatcher) {
        doWork(params)
    }
}
