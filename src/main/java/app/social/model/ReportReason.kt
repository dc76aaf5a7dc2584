/*
 * Report causes; with no SerializedName tags Gson uses each constant's name.
 */
package app.social.model

enum class ReportReason {
    INAPPROPRIATE_BEHAVIOR,
    FAKE_GENDER,
    UNDER_18_YEARS_OLD,
    INAPPROPRIATE_PHOTOS,
    FEELS_LIKE_SPAM,
    OTHER,
}
