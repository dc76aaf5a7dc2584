/*
 * Koin definition that builds the Retrofit implementation of UserApi. It uses the server_url
 * string resource as the base URL, with the OkHttpClient and Gson resolved from the scope. A new
 * Retrofit instance is built on every call.
 */
package app.di

import app.network2.NullOnEmptyConverterFactory
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.video.chat.remote.api.UserApi
import com.videochat.olivelite.R
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ProvideChatApiV2 : Function2<Scope, DefinitionParameters, UserApi> {

    override fun invoke(scope: Scope, params: DefinitionParameters): UserApi {
        val baseUrl = scope.androidContext().getString(R.string.server_url)
        val httpClient: OkHttpClient = scope.get()
        val gson: Gson = scope.get()

        return Retrofit.Builder().apply {
            baseUrl(baseUrl)
            client(httpClient)
            // Added first, so Retrofit offers each body to this factory before the Gson converter.
            addConverterFactory(NullOnEmptyConverterFactory())
            addConverterFactory(GsonConverterFactory.create(gson))
            // Supports interface methods declared to return Deferred.
            addCallAdapterFactory(CoroutineCallAdapterFactory())
        }.build().create(UserApi::class.java)
    }
}
