/*
 * Builds the Retrofit MatchingApi client on the main server URL resource, the same base address
 * ContentApiDefinition uses, with the OkHttpClient and Gson resolved from Koin.
 */
package app.di

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import app.network2.NullOnEmptyConverterFactory
import com.video.chat.remote.api.MatchingApi
import com.videochat.olivelite.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServerApiDefinition : Function2<Scope, ParametersHolder, MatchingApi> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): MatchingApi {
        return Retrofit.Builder().run {
            baseUrl(scope.androidContext().getString(R.string.server_url))
            client(scope.get())
            // Order matters here: Retrofit tries converter factories as added, and Gson accepts
            // any type, so the empty-body factory must come first.
            addConverterFactory(NullOnEmptyConverterFactory())
            addConverterFactory(GsonConverterFactory.create(scope.get()))
            addCallAdapterFactory(CoroutineCallAdapterFactory())
            build()
        }.create(MatchingApi::class.java)
    }
}
