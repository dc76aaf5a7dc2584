/*
 * Logs each HTTP request and response to XLog and to Crashlytics breadcrumbs, then returns a
 * response whose body can still be read. The request body is copied into a buffer and logged
 * before the call proceeds. The response is timed, gunzipped when it has a content-encoding
 * header, and read fully into a string. That string is pretty-printed if it parses as JSON, then
 * used to rebuild the body. Network failures are logged and rethrown.
 */
package app.network2

import app.ui.views.logError
import app.ui.views.logErrorWithException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http.RealResponseBody
import okio.Buffer
import okio.GzipSource
import okio.buffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class LoggingInterceptor(gson: Gson) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request: Request = chain.request()

        try {
            val buffer = Buffer()
            // writeTo copies the body into a local buffer, so it can be logged as UTF-8 text; a
            // request without a body logs an empty string.
            request.body?.writeTo(buffer)
            val data = ("for " + request.url + "  body : " + buffer.readUtf8())
            val built = com.elvishew.xlog.XLog.tag("REQUEST")
            built.build().log(3, data)
            FirebaseCrashlytics.getInstance().log("REQUEST: $data")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val startTime = System.currentTimeMillis()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            logErrorWithException(
                this,
                "LoggingInterceptor",
                "Request error for url ${request.url}", e
            )
            // Rethrowing means the call still fails for the caller after the failure is logged.
            throw e
        }
        // The elapsed time covers chain.proceed only; the body is read later and is not counted.
        val endTime = System.currentTimeMillis()

        var newResponse: Response = response
        // Unpack the gzip-encoded body
        if (newResponse.header("content-encoding") != null) {

            val newBuilder = newResponse.newBuilder()

            newBuilder.request(request)
            val gzipSource = newResponse.body?.source()?.let { source ->
                GzipSource(source)
            }

            val headersBuilder = newResponse.headers.newBuilder()
            // Both headers describe the compressed bytes, so they are dropped once the body is
            // decompressed; the -1 length below marks the new length as unknown.
            headersBuilder.removeAll("Content-Encoding")
            headersBuilder.removeAll("Content-Length")
            newBuilder.headers(headersBuilder.build())

            val contentType = newResponse.header("Content-Type")

            val gzipResponseBody = gzipSource?.let {
                RealResponseBody(
                    contentType,
                    -1L,
                    it.buffer()
                )
            }
            newBuilder.body(gzipResponseBody)
            newResponse = newBuilder.build()
        }

        // string() reads the whole body and closes it, so it cannot be read again from
        // newResponse; the return statement rebuilds it from this text.
        val rawResponse = newResponse.body?.string()

        try {
            // Objects and arrays are indented by 4 spaces, and other values print as they are; a
            // parse failure falls into the catch below, which logs it and still returns the
            // response.
            val json: Any = JSONTokener(rawResponse).nextValue()
            val responseBodyString: String = when (json) {
                is JSONObject -> json.toString(4)
                is Int -> json.toString()
                is JSONArray -> json.toString(4)
                else -> json.toString()
            }

            val data = ("for " + request.url + " in " + (endTime - startTime)
                    + ", code: " + newResponse.code + " body : " + responseBodyString)
            val built = com.elvishew.xlog.XLog.tag("RESPONSE")
            built.build().log(3, data)
            FirebaseCrashlytics.getInstance().log("RESPONSE: $data")

            // Only status 200 counts as success here; a 201 or 204 is also reported through
            // logError.
            if (newResponse.code != 200) {
                logError(
                    this,
                    "RESPONSE",
                    "for " + request.url + " in " + (endTime - startTime) + ", code: " + newResponse.code + " body : " + responseBodyString
                )
            }

        } catch (e: Exception) {
            logErrorWithException(this, "LoggingInterceptor", "json exception", e)
            e.printStackTrace()
        }

        // A fresh body is built from the saved text with the same content type, and a null body
        // stays null.
        return newResponse.newBuilder().body(rawResponse?.toResponseBody(newResponse.body?.contentType())).build()
    }
}
