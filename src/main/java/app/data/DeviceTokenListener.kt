/*
 * Resumes a suspended coroutine with the Firebase instance ID token when the Play Services task
 * completes, or with an empty string on failure or missing result.
 */
package app.data

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class DeviceTokenListener(private val continuation: Continuation<String>) : OnCompleteListener<InstanceIdResult> {
    override fun onComplete(task: Task<InstanceIdResult>) {
        continuation.resume((if (task.isSuccessful) {
            task.result?.token ?: ""
        } else {
            ""
        }))
    }
}
