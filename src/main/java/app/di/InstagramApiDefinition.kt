/*
 * Builds a Retrofit ServiceMarker client for the Instagram API, sharing the scope's OkHttpClient
 * and Gson and the same converter order as the other API definitions.
 */
package app.di

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import app.network2.NullOnEmptyConverterFactory
import com.video.chat.remote.api.ServiceMarker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object InstagramApiDefinition : Function2<Scope, ParametersHolder, ServiceMarker> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): ServiceMarker {
        return Retrofit.Builder().run {
            // The base URL is a literal rather than a string resource, so this definition needs no
            // Android context.
            baseUrl("https://api.instagram.com/")
            client(scope.get())
            addConverterFactory(NullOnEmptyConverterFactory())
            addConverterFactory(GsonConverterFactory.create(scope.get()))
            addCallAdapterFactory(CoroutineCallAdapterFactory())
            build()
        }.create(ServiceMarker::class.java)
    }
}
