/*
 * Creates the Retrofit ChatApi service for Koin against a fixed base URL, sharing the container's
 * OkHttpClient and Gson with the same converter setup used for ConfigMarker.
 */
package app.di

import app.network2.NullOnEmptyConverterFactory
import com.video.chat.remote.api.ChatApi
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object SlackApiDefinition : (Scope, DefinitionParameters) -> ChatApi {
    override fun invoke(scope: Scope, params: DefinitionParameters): ChatApi {
        val client: OkHttpClient = scope.get()
        val gson: Gson = scope.get()

        // NullOnEmptyConverterFactory is registered before the Gson converter so it is consulted
        // first, since Retrofit uses the first factory that returns a converter.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://slack.com/")
            .client(client)
            .addConverterFactory(
                NullOnEmptyConverterFactory()
            )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()

        return retrofit.create(ChatApi::class.java)
    }
}
