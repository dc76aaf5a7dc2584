/*
 * Runs the manage-account screen, built once from a single ManageAccountScreen instance and
 * sending an analytics event when the fragment is created. Once the view exists, the fragment
 * observes the view model's profile to fill the name, age, gender and ID fields. It also wires the
 * delete, logout, back and ID-copy handlers and applies the top inset from ActivityCounter's flow
 * as the status bar height.
 */
package account.profile

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import app.analytics.AnalyticsTracker
import app.flow.DeleteAccountIntro
import app.lifecycle.ActivityCounter
import app.profile.model.Profile
import app.ui.base.BaseFragment
import app.ui.views.AgeCalculator
import app.ui.views.createAnkoContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileFragment : BaseFragment<ManageAccountScreen>() {

  /**
   * createComponent returns this one instance, so every createComponent call here works on the
   * same views the presenter built.
   */
  private val binding by lazy {
    ManageAccountScreen()
  }

  /**
   * The built view is cached, so createView returns the same view on each call.
   */
  private val presenter by lazy {
    createComponent().createView(
        createAnkoContext(this)
    )
  }

  internal val profileViewModel by viewModel<ManageAccountViewModel>()

  @get:JvmName("sessionManagerLazy") private val sessionManager by inject<AnalyticsTracker>()

  private val userRepository by inject<ActivityCounter>()

  fun getSessionManager() = sessionManager

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    sessionManager.trackManageAccountOpened()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Observing with viewLifecycleOwner stops updates when the view is destroyed. profileObserver
    // is declared further down, but it is set up with the instance, so it is ready before this
    // runs.
    profileViewModel.getProfile().observe(viewLifecycleOwner, profileObserver)

    createComponent().run {

      deleteAccountButton.setOnClickListener {
        profileViewModel.router.navigateTo(DeleteAccountIntro())
      }

      logoutButton.setOnClickListener(
          LogoutClickListener(this@ProfileFragment)
      )

      accountInfo.backButtonView.setOnClickListener(
          BackPressClickListener(this@ProfileFragment)
      )

      onOliveIdClickListener = CopyIdHandler(this@ProfileFragment)

      userRepository.topInsetFlow
          .asLiveData()
          .observe(viewLifecycleOwner) {
            // Null insets are skipped, so the status bar height keeps its last value until a
            // non-null one arrives.
            it?.let { h -> accountInfo.setStatusBarHeight(h) }
          }
    }
  }

  override fun onViewDestroyed() {
  }

  override fun createView(): View {
    return presenter
  }

  /**
   * A null profile leaves every field as it was.
   */
  private val profileObserver = Observer<Profile?> {

        it?.let {

          createComponent().run {
            usernameValue.text = it.name
            // Age is set only when a birthday exists; otherwise ageValue keeps its earlier text.
            it.birthday?.let { b -> ageValue.text = AgeCalculator.getAge(b).toString() }
            genderValue.text = it.gender.value
            oLiveIDText.text = it.humanReadableId
          }
        }
      }

  override fun createComponent(): ManageAccountScreen {
    return binding
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
