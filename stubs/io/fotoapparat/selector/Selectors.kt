// Stand-in for Fotoapparat's selector functions (io.fotoapparat:fotoapparat, not served here).
package io.fotoapparat.selector

/** Picks [preference] when it is among the available values, else nothing. */
fun <T> single(preference: T): Iterable<T>.() -> T? = { firstOrNull { it == preference } }
