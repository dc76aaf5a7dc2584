/*
 * Declares one suspending call that fetches the app configuration.
 */
package app.settings

interface AppConfigRefresher {
    suspend fun fetchAppConfig()
}
