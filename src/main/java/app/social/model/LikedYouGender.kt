package app.social.model

/**
 * Gender filter of the "liked by" list. Retrofit writes the constant's name into the
 * /likedBy/{gender} path; ALL asks for every gender.
 */
enum class LikedYouGender { ALL, MALE, FEMALE }
