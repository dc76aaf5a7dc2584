/*
 * Koin definition that builds the Retrofit implementation of ProfileApi. It reads the base URL
 * from the server_url string resource and takes the OkHttpClient and Gson bound in the scope. Each
 * call makes a fresh Retrofit instance, and only those scope bindings are reused.
 */
package app.di

import app.network2.NullOnEmptyConverterFactory
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.video.chat.remote.api.ProfileApi
import com.videochat.olivelite.R
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ProvideChatApiV1 : Function2<Scope, DefinitionParameters, ProfileApi> {

    override fun invoke(scope: Scope, params: DefinitionParameters): ProfileApi {
        val baseUrl = scope.androidContext().getString(R.string.server_url)
        val httpClient: OkHttpClient = scope.get()
        val gson: Gson = scope.get()

        return Retrofit.Builder().apply {
            baseUrl(baseUrl)
            client(httpClient)
            // Retrofit asks converter factories in the order they were added, so
            // NullOnEmptyConverterFactory gets the first chance at each body, before Gson.
            addConverterFactory(NullOnEmptyConverterFactory())
            addConverterFactory(GsonConverterFactory.create(gson))
            // Adapts interface methods whose declared return type is Deferred.
            addCallAdapterFactory(CoroutineCallAdapterFactory())
        }.build().create(ProfileApi::class.java)
    }
}
