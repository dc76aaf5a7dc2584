// Stand-in for Fotoapparat's LensPosition (io.fotoapparat:fotoapparat, not served here).
package io.fotoapparat.characteristic

sealed class LensPosition {
    object Front : LensPosition()
    object Back : LensPosition()
}
