/*
 * Builds the OkHttpClient as a Koin definition. It reads the installed version code, then sets
 * one-minute connect, read and write timeouts. It uses a connection pool that keeps up to three
 * idle connections for three minutes each. It adds two application interceptors:
 * LoggingInterceptor gets the scope's Gson, and HeaderInterceptor gets the version code and the
 * package name.
 */
package app.di

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.network2.HeaderInterceptor
import app.network2.LoggingInterceptor
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides a configured OkHttpClient with custom interceptors and timeout settings
 */
object ProvideHttpClient : Function2<Scope, DefinitionParameters, OkHttpClient> {

    override fun invoke(scope: Scope, params: DefinitionParameters): OkHttpClient {
        val gson: Gson = scope.get()
        val context: Context = scope.get()
        val dataUtil = dataUtilModule

        // Determine app version
        var versionCode = "0"
        // If the package lookup throws NameNotFoundException, versionCode keeps "0", and that
        // value is what HeaderInterceptor receives.
        try {
            // On API 28+, longVersionCode also carries versionCodeMajor in its upper 32 bits, so a
            // major of 0 with versionCode 57 gives "57".
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Get longVersionCode for API 28+
                context.packageManager.getPackageInfo(context.packageName, 0)
                    .longVersionCode.toString()
            } else {
                // Fallback to deprecated versionCode
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, 0)
                    .versionCode.toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Use default version on failure
        }

        // It is added before HeaderInterceptor, so it runs outermost: it gets each request before
        // HeaderInterceptor does and each response after it.
        val loggingInterceptor = LoggingInterceptor(gson = gson)

        // Configure OkHttp client
        return OkHttpClient.Builder()

            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .connectionPool(
                ConnectionPool(
                    maxIdleConnections = 3,
                    keepAliveDuration = 3L,
                    timeUnit = TimeUnit.MINUTES
                )
            )
            .retryOnConnectionFailure(true)  // Enable automatic retries
            .addInterceptor(loggingInterceptor)
            .addInterceptor(HeaderInterceptor(
                appVersion = versionCode,
                packageName = context.packageName
            ))
            .build()
    }
}
