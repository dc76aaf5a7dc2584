// Stand-in for Fotoapparat's CameraConfiguration (io.fotoapparat:fotoapparat, not served here).
package io.fotoapparat.configuration

/** [jpegQuality] picks the quality (0..100) of the pictures. */
class CameraConfiguration(val jpegQuality: Iterable<Int>.() -> Int?)
