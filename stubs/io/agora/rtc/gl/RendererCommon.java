// Stand-in for Agora's RTC renderer helpers (io.agora.rtc.gl.RendererCommon).
package io.agora.rtc.gl;

import android.graphics.Matrix;

public class RendererCommon {
    /** A column-major 4x4 GL texture matrix as the 3x3 2D matrix it describes. */
    public static Matrix convertMatrixToAndroidGraphicsMatrix(float[] matrix4x4) {
        Matrix matrix = new Matrix();
        matrix.setValues(new float[]{matrix4x4[0], matrix4x4[4], matrix4x4[12], matrix4x4[1], matrix4x4[5], matrix4x4[13],
                matrix4x4[3], matrix4x4[7], matrix4x4[15]});
        return matrix;
    }
}
