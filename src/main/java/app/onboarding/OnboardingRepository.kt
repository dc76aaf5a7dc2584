/*
 * Lets callers check and update onboarding progress and reset it.
 */
package app.onboarding

interface OnboardingRepository {
    fun hasGender(): Boolean
    fun hasName(): Boolean
    fun hasAvatar(): Boolean
    fun setNotificationsEnabled(enabled: Boolean)
    fun completeOnboarding()
    fun clear()
}
