/*
 * Declares the contract for app config state: a conflated channel holding the latest AppConfig, a
 * boolean flag flow, and methods that refresh them.
 */
package app.data.settings.repository

import app.settings2.AppConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.MutableStateFlow

abstract class AppConfigRepository {
    abstract val configState: ConflatedBroadcastChannel<AppConfig>
    abstract val goddessEnabledState: MutableStateFlow<Boolean>

    abstract val refreshJob: Job?

    abstract fun refreshConfig(): Job

    abstract fun refreshGoddessEnabled()
}
