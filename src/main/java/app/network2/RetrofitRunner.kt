/*
 * Awaits a Deferred network call and turns its outcome into a Result: the awaited value becomes
 * Success, and any failure becomes an ErrorResult. HTTP failures are sorted by status code.
 * Several codes are reported to the injected ServerErrorSource and also returned, while others are
 * only returned. Gson, the analytics tracker and the error handler come from Koin and are resolved
 * lazily on first use.
 */
package app.network2

import app.analytics.AnalyticsTracker
import app.health.model.BanData
import app.health.model.ForceInstallData
import app.ui.views.logDebug
import app.ui.views.logError
import app.network.ServerErrorSource
import d.a.a.result.ErrorResult
import d.a.a.result.Result
import d.a.a.result.Success
import com.google.gson.Gson
import com.video.chat.network.ServerErrors
import com.video.chat.remote.RestError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import org.koin.core.KoinComponent
import org.koin.core.inject
import retrofit2.HttpException
import java.util.Date

class RetrofitRunner : KoinComponent {

    private val gson: Gson by inject()

    private val analytics: AnalyticsTracker by inject()

    val errorHandler: ServerErrorSource by inject()

    /*
    Runs request and parses errors
     */
    suspend fun <T : Any> executeRequest(
        request: Deferred<T>
    ): Result<T> {
        // The catch order matters. HttpException is caught first, then CancellationException is
        // rethrown, so the final catch-all never swallows coroutine cancellation, since Kotlin's
        // CancellationException is itself an Exception subclass.
        return try {
            val response = request.await()
            logDebug("RetrofitRunner", "response: $response")
            return Success(response)
        } catch (e: HttpException) {
            // The error body is read once here and reused by the branches below. It is null when
            // the response or its body is missing.
            val errorResponse = e.response()?.errorBody()?.string()

            logError("RetrofitRunner", "error response: $errorResponse")

            val code = e.code()
            when {
                code == 483 -> {
                    errorHandler.handleError(ServerErrors.UserBaned)
                    ErrorResult(ServerErrors.UserBaned)
                }
                // With a null body, 460 and 490 skip their branches and fall through to the
                // generic RestError case.
                code == 460 && errorResponse != null -> {
                    try {
                        // A parse failure, or a missing start or end (the !! throws), lands in the
                        // fallback catch below.
                        val banData = gson.fromJson(errorResponse, BanData::class.java)

                        val banError = ServerErrors.UserBanedTemp(
                                banData.start!!, banData.end!!
                        )
                        errorHandler.handleError(banError)
                        ErrorResult(banError)
                    } catch (e: Exception) {
                        analytics.trackError("invalid_response_on_error_460")

                        // Unreadable ban data: assume a ban of seven days from now
                        var startDate = Date()
                        val endDate = Date(startDate.time + 604_800_000L)

                        val banError = ServerErrors.UserBanedTemp(
                                startDate, endDate
                        )
                        errorHandler.handleError(banError)
                        ErrorResult(banError)
                    }
                }
                code == 490 && errorResponse != null -> {
                    try {
                        val forceInstallData = gson.fromJson(errorResponse, ForceInstallData::class.java)

                        // The handler is given ForceInstall with the parsed url, while the caller
                        // receives ForceUpdate.
                        errorHandler.handleError(
                                ServerErrors.ForceInstall(
                                        forceInstallData.url
                                )
                        )
                        ErrorResult(ServerErrors.ForceUpdate)
                    } catch (e: Exception) {
                        e.printStackTrace()

                        ErrorResult(e)
                    }
                }
                // 461 is returned without notifying errorHandler.
                code == 461 -> {
                    ErrorResult(ServerErrors.MatchingLimitsSpent)
                }
                code == 488 -> {
                    analytics.trackError("logout")
                    errorHandler.handleError(ServerErrors.Logout)
                    ErrorResult(ServerErrors.Logout)
                }
                code == 489 -> {
                    errorHandler.handleError(ServerErrors.ForceUpdate)
                    ErrorResult(ServerErrors.ForceUpdate)
                }
                else -> {
                    // Example: a 404 becomes ErrorResult(RestError(404, message)), with no handler
                    // call.
                    ErrorResult(RestError(e.code(), e.message()))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception from await is printed and wrapped as an ErrorResult.
            e.printStackTrace()

            ErrorResult(e)
        }
    }
}
