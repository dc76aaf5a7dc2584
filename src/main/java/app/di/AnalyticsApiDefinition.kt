/*
 * Creates the Retrofit-backed ConfigMarker service for Koin, reusing the container's OkHttpClient
 * and Gson and pointing at a fixed base URL.
 */
package app.di

import app.network2.NullOnEmptyConverterFactory
import com.video.chat.remote.api.ConfigMarker
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AnalyticsApiDefinition : (Scope, DefinitionParameters) -> ConfigMarker {
    override fun invoke(scope: Scope, params: DefinitionParameters): ConfigMarker {
        val client: OkHttpClient = scope.get()
        val gson: Gson = scope.get()

        // Retrofit asks converter factories in the order they are added, so
        // NullOnEmptyConverterFactory sees each body before the Gson converter, which accepts
        // every type; the coroutine adapter lets service methods return Deferred.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://analytics.service.example/")
            .client(client)
            .addConverterFactory(
                NullOnEmptyConverterFactory()
            )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()

        return retrofit.create(ConfigMarker::class.java)
    }
}
