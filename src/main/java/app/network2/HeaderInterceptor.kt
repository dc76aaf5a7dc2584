/*
 * Adds fixed OS, package name, app version, gzip and JSON content-type headers to every outgoing
 * request before passing it down the chain.
 */
package app.network2

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor(private val appVersion: String, private val packageName: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        // header() replaces any existing value with the same name, so these values override
        // headers set earlier.
        val builder = original.newBuilder()
            .header("os", "android")
            .header("packageName", packageName)
            .header("appVersion", appVersion)
            .header("accept-encoding", "gzip")
            .header("Content-Type", "application/json")
        val request = builder.build()
        return chain.proceed(request)
    }
}
