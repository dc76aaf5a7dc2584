// Stand-in for Agora's RTC GL drawer (io.agora.rtc.gl.GlRectDrawer): nothing is drawn on the JVM.
package io.agora.rtc.gl;

public class GlRectDrawer {
}
