/*
 * Koin definition that builds the Retrofit implementation of SettingsApi. It takes the same
 * server_url base URL, OkHttpClient and Gson as the other API definitions. A separate Retrofit
 * instance is created on each call.
 */
package app.di

import app.network2.NullOnEmptyConverterFactory
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.video.chat.remote.api.SettingsApi
import com.videochat.olivelite.R
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ProvideChatApiV3 : Function2<Scope, DefinitionParameters, SettingsApi> {

    override fun invoke(scope: Scope, params: DefinitionParameters): SettingsApi {
        val baseUrl = scope.androidContext().getString(R.string.server_url)
        val httpClient: OkHttpClient = scope.get()
        val gson: Gson = scope.get()

        return Retrofit.Builder().apply {
            baseUrl(baseUrl)
            client(httpClient)
            // Converter factories are consulted in the order added, so this one runs ahead of Gson
            // for each body.
            addConverterFactory(NullOnEmptyConverterFactory())
            addConverterFactory(GsonConverterFactory.create(gson))
            // Enables interface methods whose return type is Deferred.
            addCallAdapterFactory(CoroutineCallAdapterFactory())
        }.build().create(SettingsApi::class.java)
    }
}
