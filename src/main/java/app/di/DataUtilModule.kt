/*
 * Declares a Koin module holding one shared Gson instance plus the API-layer singletons, each
 * supplied by a definition object.
 */
package app.di

import com.google.gson.GsonBuilder
import app.ui.views.logDebug
import org.koin.dsl.module

val dataUtilModule = module {

    // The builder is created once here and captured by the Gson definition
    val builder = GsonBuilder()
    // Gson formats dates with this pattern; the quoted Z is written as a literal letter, not a
    // time zone offset.
    builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    builder.setPrettyPrinting()
    single { builder.create() }

    //api layer
    single(createdAtStart = false, definition = ProvideHttpClient)
    single(createdAtStart = false, definition = ProvideChatApiV1)
    single(createdAtStart = false, definition = ProvideChatApiV2)
    single(createdAtStart = false, definition = ProvideChatApiV3)
    single(createdAtStart = false, definition = ServerApiDefinition)
    single(createdAtStart = false, definition = BillingApiDefinition)
    single(createdAtStart = false, definition = ContentApiDefinition)
    single(createdAtStart = false, definition = InstagramApiDefinition)
    single(createdAtStart = false, definition = AnalyticsApiDefinition)
    single(createdAtStart = false, definition = SlackApiDefinition)
    // Unlike the definitions above, which are built on first request, this one is created eagerly
    // when Koin starts.
    single(createdAtStart = true, definition = AmplitudeDefinition)

    // Runs once while the module block executes, not when any definition is resolved.
    logDebug("Koin dataUtilModule", "complete")
}
