/*
 * Keeps onboarding progress as one OnboardingProgress object, held in state and mirrored as JSON
 * under the "onboarding" preference key. The constructor reads it once, and missing or unparsable
 * JSON falls back to an empty progress. Every write goes through saveState, which replaces the
 * in-memory copy and persists it, so reads never touch preferences again. Each has* check passes
 * if either the stored progress or the current profile has the value.
 */
package app.onboarding

import android.content.SharedPreferences
import androidx.core.content.edit
import app.billing.AuthRepository
import app.data.repository.local.LocalProfileStore
import onboarding.model.OnboardingProgress
import app.ui.views.logErrorWithException
import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.social.model.Gender

class OnboardingRepositoryImpl(
    private val preferences: SharedPreferences
) : OnboardingRepository, KoinComponent {
    private var state: OnboardingProgress
    private val TAG = "OnboardingProgressRepositoryImpl"
    /**
     * These Koin lookups resolve on first use, but gson is first used in init, so Gson must be
     * registered before construction.
     */
    private val profileRepository by lazy {
        get<LocalProfileStore>()
    }

    private val userRepository by lazy {
        get<AuthRepository>()
    }

    private val gson by lazy {
        get<Gson>()
    }

    init {
        // Any read or parse exception is logged and replaced by initial data, so construction
        // itself does not fail.
        state = try {
            preferences
                .getString(ONBOARDING_KEY, null)
                ?.let { gson.fromJson(it, OnboardingProgress::class.java) }
                ?: initialData()
        } catch (e: Exception) {
            logErrorWithException(TAG, "", e)
            e.printStackTrace()
            initialData()
        }
    }

    private fun initialData(): OnboardingProgress =
        OnboardingProgress(
            loginFB = false,
            gender = null,
            name = null,
            birthday = null,
            hasPhoto = false,
            showedQuiz = false,
            showedSubscription = false,
            matchCount = 0,
            email = null
        )

    override fun hasAvatar(): Boolean {
        return state.hasPhoto || profileRepository.getCurrentUser().displayAvatar != null
    }

    override fun hasName(): Boolean {
        // Example: a stored name of "" with a profile name of "Ann" still returns true.
        return !state.name.isNullOrEmpty() || !profileRepository.getCurrentUser().name.isNullOrEmpty()
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        // The flag is stored in the loginFB field of the progress.
        saveState(state.copy(loginFB = enabled))
    }

    override fun clear() {
        saveState(initialData())
    }

    override fun completeOnboarding() {
        saveState(state.copy(showedSubscription = true))
    }

    override fun hasGender(): Boolean {
        return state.gender != null || profileRepository.getCurrentUser().gender != Gender.UNKNOWN
    }

    private fun saveState(progress: OnboardingProgress) {
        // The in-memory state is updated first, so later reads see the new value even before the
        // preference write lands.
        state = progress
        preferences.edit {
            putString(ONBOARDING_KEY, gson.toJson(progress))
        }
    }

    companion object {
        const val ONBOARDING_KEY = "onboarding"
    }
}
