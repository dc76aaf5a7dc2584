/*
 * Shows the user's own profile: avatar, name and age, coin and like counts, copyable ID, country
 * flag, and either a tips pager or a premium logo. The profileSummary, profilePhoto and events
 * LiveData of ProfileViewModel drive the UI through observers registered in onViewCreated. A
 * coroutine started in onCreate flips the tips pager every five seconds, but it idles until
 * onViewCreated assigns tipPagerAdapter. The page position lives in the companion's currentPage:
 * PageChangeListener writes it, and both the loop and onViewCreated read it.
 */
package app.profile.user

import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.viewpager.widget.ViewPager
import app.analytics.AnalyticsTracker
import app.lifecycle.ActivityCounter
import app.mainflow.MainFlowViewModel
import app.mainflow.MatchingTab
import app.premium.features.FixedDurationScroller
import app.profile.model.Profile
import app.profile.tips.card.ProfileViewUi
import app.profile.tips.pager.TipPagerAdapter
import app.ui.base.BaseFragment
import app.ui.views.AgeCalculator
import app.ui.views.createAnkoContext
import app.ui.views.createAvatarPlaceholderWhite
import app.ui.views.loadCircleImageDefaults
import app.ui.views.loadImage
import app.ui.views.logDebugDefaultTag
import app.ui.views.setVisible
import com.video.chat.data.profile.models.StatefulPhoto
import com.video.chat.storage.country.Countries
import com.videochat.olivelite.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.ProfileScreenClickListener
import kotlin.LazyThreadSafetyMode.NONE
import java.util.Locale

class ProfileFragment : BaseFragment<ProfileViewUi>() {

    companion object {
        /**
         * Shared by every instance in the process, so a recreated fragment reopens the pager on
         * the last selected page.
         */
        var currentPage = 0
    }

    private val ui by lazy { ProfileViewUi() }

    /**
     * Built once per fragment instance, so createView returns the same view tree on every call.
     */
    private val rootView by lazy { createComponent().createView(AnkoContext.create(requireContext())) }

    //  ----------------------------------------------------------------------------------------------------
    //        PROPERTIES
    //  ----------------------------------------------------------------------------------------------------

    val viewModel by lazy(NONE) { getViewModel<ProfileViewModel>() }

    private val mainViewModel: MainFlowViewModel by sharedViewModel()

    val settings: AnalyticsTracker by inject()

    private val walletRepository: ActivityCounter by inject()

    /**
     * Interval between page flips and the initial wait: 5 × 1000 = 5000 ms.
     */
    private val pageDelayMillis = 5 * 1000L

    lateinit var tipPagerAdapter: TipPagerAdapter

    //  ----------------------------------------------------------------------------------------------------
    //  LIFECYCLE
    //  ----------------------------------------------------------------------------------------------------

    override fun createComponent(): ProfileViewUi = ui


    /**
     * Back sets the shared main-flow view model's openTab to MatchingTab and returns true.
     */
    override fun onBackPressed(): Boolean {
        mainViewModel.openTab.value = MatchingTab()
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        settings.trackScreenView()

        // auto-advance the tips pager, wrapping around after the last page
        launch {
            // This first wait gives onViewCreated time to assign tipPagerAdapter; rounds that come
            // before it is assigned are skipped.
            delay(pageDelayMillis)
            while (true) {
                // Until the adapter exists, each round only waits another interval.
                if (!::tipPagerAdapter.isInitialized) { delay(pageDelayMillis); continue }
                val currentItem = currentPage + 1
                // Wraps after the last page: with 3 pages and currentPage 2, currentItem is 3,
                // which equals count, so next is 0.
                val next = if (currentItem == tipPagerAdapter.count) 0 else currentPage + 1
                // The resulting page selection reaches PageChangeListener, which updates
                // currentPage for the next round.
                createComponent().viewPager.setCurrentItem(next, true)
                delay(pageDelayMillis)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logDebugDefaultTag("onCreate")


        tipPagerAdapter = TipPagerAdapter(childFragmentManager)
        createComponent().viewPager.adapter = tipPagerAdapter

        val indicator = createComponent().viewPagerIndicator
        indicator.setViewPager(createComponent().viewPager)

        // Restores the position kept in currentPage from an earlier view or instance.
        createComponent().viewPager.setCurrentItem(currentPage, true)
        createComponent().viewPager.addOnPageChangeListener(PageChangeListener())

        // The coins tap opens BuyCoinsFragment; the likes tap is wired in profileObserver.
        createComponent().coinsLikesRewardComponent.onCoinsTap = OpenStartScreenAction(this)

        createComponent().copyView.setOnClickListener(CopyIdClickListener(this))

        // swap the pager's scroller via reflection to slow down page transitions
        try {
            // Replaces a private ViewPager field, looked up by that literal name, with a
            // FixedDurationScroller of duration 1000; if any caught exception is thrown, the pager
            // keeps its own scroller.
            val viewPager_and_mScroller = ViewPager::class.java.getDeclaredField("v")
            viewPager_and_mScroller.isAccessible = true
            val viewPager = createComponent().viewPager
            val scroller = FixedDurationScroller(viewPager.context, DecelerateInterpolator())
            scroller.duration = 1000
            viewPager_and_mScroller[viewPager] = scroller

        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: IllegalAccessException) {
        }

        // Bound to viewLifecycleOwner, so each new view registers its observers afresh.
        viewModel.profileSummary.observe(viewLifecycleOwner, profileObserver)
        viewModel.profilePhoto.observe(viewLifecycleOwner, avatarObserver)
        viewModel.events.observe(viewLifecycleOwner, eventObserver)
        // Null insets are ignored; a value becomes the status bar background's height, and the
        // cast requires that view's params to be FrameLayout.LayoutParams.
        walletRepository.topInsetFlow.asLiveData().observe(viewLifecycleOwner) {
            if (it != null) {
                createComponent().statusBarBg.layoutParams = (createComponent().statusBarBg.layoutParams as FrameLayout.LayoutParams).apply {
                    height = it
                }
            }
        }
    }

    override fun onViewDestroyed() {
    }

    override fun createView() = rootView

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //  ----------------------------------------------------------------------------------------------------
    //  OTHER
    //  ----------------------------------------------------------------------------------------------------


    private val avatarObserver = Observer<StatefulPhoto?> {
        if (it != null) {
            logDebugDefaultTag("avatarObserver: $it")
            val profile = viewModel.profileSummary.value
            // The placeholder needs the profile's gender, so a photo emitted before profileSummary
            // has a value is not drawn by this observer.
            if (profile != null) {
                with(createComponent()) {
                    avatarView.loadImage(
                            it.photo.pictureCropped,
                            true,
                            placeholder = avatarView.createAvatarPlaceholderWhite(profile.gender, avatarSize)
                    )
                }
            }
        }
    }

    private val profileObserver = Observer<Profile?> {
        if (it != null) {
            logDebugDefaultTag("profileObserver: $it")
            with(createComponent()) {
                avatarOnModerationView.setVisible(it.hasAvatarOnModeration())
                val name = it.name
                // With age 25 the text is "name, 25"; without a birthday it is just the name.
                val age = it.birthday?.let { AgeCalculator.getAge(it) }
                StringBuilder().append(name)
                        .append(if (age != null) ", $age" else "")
                        .toString()
                        .also {
                            nameAndAge.text = it
                        }
                coinsLikesRewardComponent.coinsBox.valueView.text = it.coins.toString()
                coinsLikesRewardComponent.likesBox.valueView.text = it.likesCount.toString()

                // Locale.ROOT keeps upper-casing independent of the device locale: country "de"
                // gives picturesUrl + "DE.png"; with no country, the flag view is left unchanged.
                val flagUrl = it.lastIpCountry?.let { country -> "${Countries.picturesUrl}${country.toUpperCase(Locale.ROOT)}.png" }
                if (flagUrl != null) geoIconView.loadCircleImageDefaults(flagUrl)

                // Premium profiles show the logo; others show the tips pager, its indicator and
                // the get-premium button.
                viewPager.setVisible(!it.isPremium())
                viewPagerIndicator.setVisible(!it.isPremium())
                getPremiumView.setVisible(!it.isPremium())
                logoImage.setVisible(it.isPremium())

                userIdView.text = userIdView.context.getString(R.string.queen_profile_user_id, it.humanReadableId)
                editView.setOnClickListener(ProfileScreenClickListener(0, this@ProfileFragment))
                settingsView.setOnClickListener(ProfileScreenClickListener(1, this@ProfileFragment))
                // Each emission rebinds the listener with that emission's profile, so the preview
                // opens for the latest id.
                avatarView.setOnClickListener(AvatarClickListener(this@ProfileFragment, it))
                coinsLikesRewardComponent.onLikesTap = OnCoinsClickAction(this@ProfileFragment)

                getPremiumView.setOnClickListener(ProfileScreenClickListener(2, this@ProfileFragment))
            }
        }
    }

    private val eventObserver = Observer<ProfileEvent> {
        when (it) {
            ProfileEvent.ShowEmailValidationToast -> {

            }
        }
    }
}
