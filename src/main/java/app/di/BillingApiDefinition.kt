/*
 * Builds the PaymentApi Retrofit client for the billing server URL from string resources, with the
 * OkHttpClient and Gson resolved from the Koin scope.
 */
package app.di

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import app.network2.NullOnEmptyConverterFactory
import com.video.chat.remote.api.PaymentApi
import com.videochat.olivelite.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object BillingApiDefinition : Function2<Scope, ParametersHolder, PaymentApi> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): PaymentApi {
        return Retrofit.Builder().run {
            baseUrl(scope.androidContext().getString(R.string.server_billing_url))
            client(scope.get())
            // Retrofit asks converter factories in the order they are added, so this one sees each
            // body before Gson, which accepts every type and must stay last.
            addConverterFactory(NullOnEmptyConverterFactory())
            addConverterFactory(GsonConverterFactory.create(scope.get()))
            addCallAdapterFactory(CoroutineCallAdapterFactory())
            build()
        }.create(PaymentApi::class.java)
    }
}
