package app.global.repository

/**
 * Global repository for app-wide data.
 */
interface GlobalDataRepository {

    /**
     * Reports an app launch, flagged when it came from a notification.
     */
    suspend fun sendAppLaunch(wasFromNotification: Boolean)

    /**
     * Send device info.
     */
    suspend fun sendDeviceInfo()
}
