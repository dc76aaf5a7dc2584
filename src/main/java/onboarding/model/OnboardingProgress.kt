/*
 * Immutable, Java-serializable snapshot of onboarding flags, a match count and nullable personal
 * fields such as name, gender, birthday and email.
 */
package onboarding.model

import app.social.model.Gender
import java.io.Serializable
import java.util.Date

data class OnboardingProgress(
    val loginFB: Boolean,
    val gender: Gender?,
    val name: String?,
    val birthday: Date?,
    val hasPhoto: Boolean,
    val showedQuiz: Boolean,
    val showedSubscription: Boolean,
    val matchCount: Int,
    val email: String?
) : Serializable
