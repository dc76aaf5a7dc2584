/*
 * Masks offensive words in a string, using the first AppConfig that configUpdates emits.
 */
package app.settings.interactor

import app.health.interactor.AbstractParamsInteractor
import app.settings.AppConfigGateway
import kotlinx.coroutines.flow.first

class BlockedWordsReplaceInteractor constructor(private val appConfigGateway: AppConfigGateway)
    : AbstractParamsInteractor<String, String>(){

    override suspend fun doWork(params: String): String {
        var result = params
        // first() suspends until configUpdates emits a value.
        val appConfig = appConfigGateway.configUpdates.first()
        // Matches ignore case and also hit inside longer words: the word "cat" turns "Concat" into
        // "Con" plus the replacement.
        appConfig.offensiveWords.forEach { word ->
            result = result.replace(word, "\uD83D\uDE0E", ignoreCase = true)
        }
        return result
    }
}
