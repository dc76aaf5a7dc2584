/*
 * Builds the Retrofit CallApi client against the main server URL resource, taking the OkHttpClient
 * and Gson from Koin and adding the empty-body converter ahead of Gson.
 */
package app.di

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import app.network2.NullOnEmptyConverterFactory
import com.video.chat.remote.api.CallApi
import com.videochat.olivelite.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ContentApiDefinition : Function2<Scope, ParametersHolder, CallApi> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): CallApi {
        return Retrofit.Builder().run {
            baseUrl(scope.androidContext().getString(R.string.server_url))
            client(scope.get())
            addConverterFactory(NullOnEmptyConverterFactory())
            addConverterFactory(GsonConverterFactory.create(scope.get()))
            // CoroutineCallAdapterFactory lets CallApi methods return Deferred results for use
            // from coroutines.
            addCallAdapterFactory(CoroutineCallAdapterFactory())
            build()
        }.create(CallApi::class.java)
    }
}
