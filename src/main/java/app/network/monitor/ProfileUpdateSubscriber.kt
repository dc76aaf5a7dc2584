/*
 * Keeps the local profile in step with pushes on one socket channel. run records the channel on
 * the shared SocketsApiImpl, then attaches a message listener that parses each payload as JSON
 * into SocketProfile and saves its user, and only then subscribes to the channel with the given
 * event.
 */
package app.network.monitor

import app.ui.views.logDebug
import io.github.sac.Ack
import io.github.sac.Emitter
import kotlinx.coroutines.CoroutineScope

internal class ProfileUpdateSubscriber(private val api: SocketsApiImpl,
                                       private val channel: String,
                                       private val event: String) {

    fun run(networkScope: CoroutineScope) {
        api.profileChannel = channel
        api.getChannel(api.socket, channel).onMessage(object : Emitter.Listener{
            override fun call(anyChannel: String, data: Any) {
                networkScope.logDebug(api.tag, "onReceive channel: $anyChannel, data: $data")
                // A payload whose user is null is dropped, and the local store is left unchanged.
                val profile = api.gson.fromJson((data as String), SocketProfile::class.java).user
                if (profile != null) api.localProfileStore.saveProfile(profile)
            }
        })
        api.getChannel(api.socket, channel).subscribe(event, object : Ack {
            override fun call(name: String?, error: Any?, data: Any?) {
                networkScope.logDebug(api.tag, "onSubscribe channel: $name, data: $data, error: $error")
                // After a failed subscription, profileChannel no longer names this channel.
                if (error != null) {
                    api.profileChannel = ""
                }
            }
        })

    }

}
