/*
 * Applies Boolean LiveData values to the shared Agora engine. The mode set at construction picks
 * the effect: 0 toggles audio, 1 toggles video, and 2 leaves the channel. A null value is ignored
 * in every mode, and any other mode throws.
 */
package unnamed;

import app.ui.views.ViewsKt;
import app.video.agora.AgoraManager;

import io.agora.rtc.RtcEngine;

public final class AgoraCallObserver<T> implements androidx.lifecycle.Observer<T> {
    /**
     * Fixed at construction, so each observer instance serves only one of the three effects.
     */
    public final int mode;

    public AgoraCallObserver(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onChanged(T t) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    throw null;
                }
                // Only a true value leaves the channel; false and null do nothing in this mode.
                if (t != null && (Boolean) t) {
                    ViewsKt.logDebug(AgoraManager.INSTANCE, "AgoraManager", "leaveChannel");
                    RtcEngine engine2 = AgoraManager.rtcEngine;
                    // The engine may not exist yet, so leaving is skipped when it is null.
                    if (engine2 != null) {
                        engine2.leaveChannel();
                    }
                }
                return;
            }
            if (t != null) {
                boolean booleanValue = (Boolean) t;
                AgoraManager.INSTANCE.enableVideo(booleanValue);
            }
            return;
        }
        if (t != null) {
            boolean booleanValue = (Boolean) t;
            AgoraManager.INSTANCE.enableAudio(booleanValue);
        }
    }
}
