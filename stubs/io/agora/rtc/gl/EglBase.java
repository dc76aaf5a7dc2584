// Stand-in for Agora's RTC EGL wrapper (io.agora.rtc.gl.EglBase): the context type and config the app names.
package io.agora.rtc.gl;

import android.opengl.EGL14;

public interface EglBase {
    int[] CONFIG_PLAIN = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};

    interface Context {
        long getNativeEglContext();
    }
}
