/*
 * Pairs a user id with the kind of like, random or private.
 */
package app.social.model

data class Like(val userId: String, val likeType: LikeType)
