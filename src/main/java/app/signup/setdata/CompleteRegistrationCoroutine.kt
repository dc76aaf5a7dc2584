/*
 * Suspends the calling coroutine for one second, then cancels CompleteRegistrationWorker using the
 * fragment's context.
 */
package app.signup.setdata

import com.video.chat.services.workers.CompleteRegistrationWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CompleteRegistrationCoroutine(private val fragment: SetSignupDataFragment) {
    suspend fun CoroutineScope.invoke() {
        delay(1000)
        CompleteRegistrationWorker.cancel(fragment.requireContext())
    }
}
