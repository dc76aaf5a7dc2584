/*
 * Kind of like held by a Like: Random or Private.
 */
package app.social.model

enum class LikeType {
    Random,
    Private
}
