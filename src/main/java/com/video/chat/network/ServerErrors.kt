/*
 * A sealed set of server failures thrown as exceptions; only ForceInstall and UserBanedTemp carry
 * data, a URL or a ban interval.
 */
package com.video.chat.network

import java.util.Date

sealed class ServerErrors : Exception() {

    object Logout : ServerErrors()

    object ForceUpdate : ServerErrors()

    data class ForceInstall(val url: String?) : ServerErrors()

    data class UserBanedTemp(val start: Date, val end: Date) : ServerErrors()

    object MatchingLimitsSpent : ServerErrors()

    object UserBaned : ServerErrors()
}
