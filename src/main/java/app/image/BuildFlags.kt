/*
 * Compares literal strings, so the first comparison makes isProd always true.
 */
package app.image

object BuildFlags {
    val isProd = "prod" == "prod" ||
                 "prod" == "livevideoprod"
}
