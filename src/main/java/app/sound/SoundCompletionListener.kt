/*
 * When the MediaPlayer finishes playing, this listener stops its SoundService through
 * stopSelfCleanly.
 */
package app.sound

import android.media.MediaPlayer
import com.video.chat.services.SoundService

internal class SoundCompletionListener(private val service: SoundService) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer) {
        service.stopSelfCleanly()
    }
}
