/*
 * Koin definition that builds a SocketsApiImpl, passing it the socket_url string resource as
 * wssUrl; the URL is read from the Android context on each call.
 */
package app.di

import app.network.monitor.SocketsApiImpl
import com.videochat.olivelite.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideSocketClient : Function2<Scope, DefinitionParameters, SocketsApiImpl> {

    override fun invoke(scope: Scope, params: DefinitionParameters): SocketsApiImpl {
        val url = scope.androidContext().getString(R.string.socket_url)

        return SocketsApiImpl(wssUrl = url)
    }
}
