package app.util

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes with value unless the continuation has already been resumed or cancelled.
 */
fun <T> CancellableContinuation<T>.continueWith(value: T) {
    if (isActive) resume(value)
}
