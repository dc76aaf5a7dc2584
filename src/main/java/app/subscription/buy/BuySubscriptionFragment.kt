/*
 * Shows a subscription purchase dialog whose view comes from a component built through Anko. It
 * has a horizontal pager of premium features, and an overlay gradient that blends between per-page
 * color pairs as the user swipes. Plan buttons select a plan on the first tap and purchase it on
 * the second, and a coroutine advances the pager every ten seconds. The anchor, user and referrer
 * are read from the arguments bundle through the delegate classes at the bottom; anchor and user
 * parameterize the view model, whose LiveData drives plan selection, features, prices and
 * dismissal. A companion flag blocks a second show until the dialog is dismissed.
 */
package app.subscription.buy

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsTracker
import com.video.chat.billing.model.CoinShopProduct
import app.ui.views.logDebug
import app.premium.features.PremiumFeaturesAdapter
import app.premium.shared.flow.feature.PremiumFeature
import app.social.model.User
import app.ui.anim.startAnimation
import app.ui.dialog2.BaseDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.reflect.KProperty

class BuySubscriptionFragment : BaseDialog() {

    /**
     * Equality and hashing use both colors, so two instances with the same pair are equal; the
     * hash is startColor * 31 + endColor.
     */
    class GradientColors(val startColor: Int, val endColor: Int) {
        override fun hashCode(): Int {
            return startColor * 31 + endColor
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GradientColors) return false
            if (startColor != other.startColor) return false
            if (endColor != other.endColor) return false
            return true
        }

        override fun toString(): String {
            return "MyGradient(startColor=$startColor, endColor=$endColor)"
        }
    }

    /**
     * Read through a getter on each access, so it returns logTag after construction has set it.
     */
    override val dialogTag: String get() = logTag

    override fun inflateView(viewGroup: ViewGroup) {
        // Without a context the method returns before building or wiring anything.
        val context = context ?: return
        val ankoContext = AnkoContext.create(context, viewGroup)
        this.ui = BuySubscriptionComponent()
        val view = ui.createView(ankoContext)
        // The container is emptied first so the new component's view is its only child.
        viewGroup.removeAllViews()
        viewGroup.addView(view)

        launch { startAnimation(ui.buttonBackground) }

        // The CoinShopProduct chosen here supplies only the analytics id; the purchase itself uses
        // the referrer, or "unknown" when none was passed.
        this.ui.onProductSelected = { product ->
            val ref = referrer ?: "unknown"

            val plan = when(product) {
                BuySubscriptionViewModel.Plan.MONTH_3 -> CoinShopProduct.SUBSCRIPTION_LITE_MONTH_3
                BuySubscriptionViewModel.Plan.MONTH_1 -> CoinShopProduct.SUBSCRIPTION_MONTH_1
                BuySubscriptionViewModel.Plan.YEAR_1 -> CoinShopProduct.SUBSCRIPTION_YEARLY
            }

            // tapping the already selected plan starts the purchase, any other plan just gets selected
            if (product == viewModel.selectedPlan.value) {
                analytics.trackInappPremiumPackageDoubleTapped(plan.id)
                viewModel.purchase(ref)
            } else {
                analytics.trackInappPremiumPackageTapped(plan.id)
                viewModel.selectedPlan.value = product
            }
        }
        // Close, continue and the billing terms text each do nothing but dismiss the dialog.
        ui.closeButton.setOnClickListener {
            dismiss()
        }

        ui.continueButton.setOnClickListener {
            dismiss()
        }

        ui.billingTermsText.setOnClickListener {
            dismiss()
        }

        featureAdapter = PremiumFeaturesAdapter(this)

        ui.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        ui.viewPager.adapter = featureAdapter
        // currentPage lives on the fragment rather than the view, so a rebuilt view reopens on the
        // last recorded page.
        ui.viewPager.setCurrentItem(currentPage, true)

        val evaluator = ArgbEvaluator()
        val background = ui.overlayView.background as GradientDrawable
        ui.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // On the last page there is no next entry, so its colors are used as they are.
                // Otherwise each end blends toward the next page. For example, position 2 with
                // offset 0.25 gives a color a quarter of the way from gradients[2] to
                // gradients[3]. Positions from ten upward have no entry in gradients.
                val startColor = if (position + 1 >= gradients.size) {
                    gradients[position].startColor
                } else {
                    (evaluator.evaluate(positionOffset, gradients[position].startColor, gradients[position + 1].startColor) as Int)
                }

                val endColor = if (position + 1 >= gradients.size) {
                    gradients[position].endColor
                } else {
                    (evaluator.evaluate(positionOffset, gradients[position].endColor, gradients[position + 1].endColor) as Int)
                }

                // Each scroll callback assigns a new two-color array, so the overlay follows the
                // finger continuously.
                background.colors = intArrayOf(startColor, endColor)
            }

            override fun onPageSelected(position: Int) {
                // The auto-scroll loop reads this value, so after a manual swipe it continues from
                // the page the user chose.
                currentPage = position
            }
        })


        viewModel.premiumState.observe(this) {
            val premium = it ?: return@observe

            if (premium) {
                ui.pagerIndicator
            }
        }

        // Null emissions are ignored here and in the observers below.
        viewModel.selectedPlan.observe(this) {
            it ?: return@observe

            this.ui.updateSelectedProduct(it)
        }

        viewModel.dismiss.observe(this) {
            it ?: return@observe

            if (it) dismiss()
        }

        viewModel.features.observe(this) {
            it ?: return@observe

            // The item list is replaced wholesale, and the indicator is attached to the pager
            // again after each new list.
            featureAdapter.items.clear()
            featureAdapter.items.addAll(it)
            featureAdapter.notifyDataSetChanged()

            this.ui.pagerIndicator.setViewPager(ui.viewPager)

            // indexOfFirst returns -1 when no feature is anchored, and the check below then leaves
            // the page unchanged. An anchored feature is jumped to without animation.
            val selectedPlan = it.indexOfFirst { product -> product.isAnchored }

            if (selectedPlan >= 0 && it.size > selectedPlan) {
                ui.viewPager.setCurrentItem(selectedPlan, false)
            }
        }

        viewModel.prices.observe(this, PricesObserver(this))

        // auto scroll
        launch {
            // The first advance comes one delay after inflation. Each step moves one page forward
            // and wraps from the last page to 0: with five items, page 4 goes to 0.
            delay(autoScrollDelay)

            while (true) {
                val next = if (currentPage + 1 == featureAdapter.itemCount) {
                    0
                } else {
                    currentPage + 1
                }
                ui.viewPager.setCurrentItem(next, true)
                delay(autoScrollDelay)
            }
        }

        // The referrer is tracked as passed, including null.
        analytics.trackReferrer(referrer)
    }

    /**
     * isShowing is a companion field shared by every instance, so a second dialog is refused while
     * any instance is showing. onDismiss clears it.
     */
    override fun showSafely(manager: FragmentManager) {
        if (isShowing) {
            return
        }
        isShowing = true
        super.showSafely(manager)
    }

    override fun onDestroyView() {
        logDebug(logTag, "onDestroyView")
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
        // The flag is cleared before the callback runs, so the callback can show the dialog again.
        onDismissCallback.invoke()
    }

    /**
     * Each access calls the delegate's getValue, which reads the arguments bundle again.
     */
    private val anchor by AnchorArgument()
    private val user by UserArgument()
    private val referrer by ReferrerArgument()

    /**
     * anchor and user are read when the view model is first resolved and are passed as its
     * parameters.
     */
    private val viewModel: BuySubscriptionViewModel by viewModel { parametersOf(anchor, user) }

    /**
     * Resolved from Koin on first use.
     */
    private val analytics: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    internal lateinit var ui: BuySubscriptionComponent

    private lateinit var featureAdapter: PremiumFeaturesAdapter

    private var currentPage = 0

    /**
     * Defaults to a no-op, so onDismiss can call it without a null check.
     */
    private var onDismissCallback: () -> Unit = {}

    private val logTag = "BuySubscriptionFragment"

    /**
     * Milliseconds, so ten seconds between auto-scroll steps.
     */
    private val autoScrollDelay = 10 * 1000L

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setOnDismissCallback(callback: () -> Unit) : BuySubscriptionFragment {
        onDismissCallback = callback
        return this
    }

    override fun onTeardown() {
    }

    /**
     * One color pair per pager index, matched by position in onPageScrolled. The first entry uses
     * the same color at both ends, so the first page's overlay is uniform.
     */
    private val gradients = listOf(
        GradientColors(Color.parseColor("#66000000"), Color.parseColor("#66000000")),
        GradientColors(Color.parseColor("#1c2e6c"), Color.parseColor("#40cfd1")),
        GradientColors(Color.parseColor("#252570"), Color.parseColor("#b53464")),
        GradientColors(Color.parseColor("#3c196e"), Color.parseColor("#5b70d9")),
        GradientColors(Color.parseColor("#21124a"), Color.parseColor("#e87756")),
        GradientColors(Color.parseColor("#203c88"), Color.parseColor("#a45dea")),
        GradientColors(Color.parseColor("#27135c"), Color.parseColor("#3eb0d8")),
        GradientColors(Color.parseColor("#8d1343"), Color.parseColor("#f9b14e")),
        GradientColors(Color.parseColor("#472065"), Color.parseColor("#7f51d3")),
        GradientColors(Color.parseColor("#142677"), Color.parseColor("#6ab48c"))
    )

    companion object {

        private var isShowing = false

        // anchor and user are stored only when non-null, while referrer is always stored, null
        // included. All three read back as null when absent.
        fun newInstance(
            anchor: PremiumFeature? = null,
            user: User? = null,
            referrer: String?
        ): BuySubscriptionFragment {
            val fragment =
                BuySubscriptionFragment()
            val args = Bundle()
            if (anchor != null) {
                args.putSerializable("anchor", anchor)
            }
            if (user != null) {
                args.putSerializable("user", user)
            }
            args.putSerializable("referrer", referrer)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The arguments bundle missing and the key missing both give null. A stored value of any other
     * type throws ClassCastException instead of being returned.
     */
    private class AnchorArgument {
        operator fun getValue(
            thisRef: Fragment,
            property: KProperty<*>
        ): PremiumFeature? {
            val nullValue: Any? = null
            val value = thisRef.arguments?.get("anchor") ?: nullValue
            if (value != null && value !is PremiumFeature) {
                throw ClassCastException("Property anchor has different class type")
            }
            return value as PremiumFeature?
        }
    }

    /**
     * Same contract as AnchorArgument, for the "user" key and User.
     */
    private class UserArgument {
        operator fun getValue(
            thisRef: Fragment,
            property: KProperty<*>
        ): User? {
            val nullValue: Any? = null
            val value = thisRef.arguments?.get("user") ?: nullValue
            if (value != null && value !is User) {
                throw ClassCastException("Property user has different class type")
            }
            return value as User?
        }
    }

    /**
     * Same contract for the "referrer" key, which newInstance always writes, possibly as null.
     */
    private class ReferrerArgument {
        operator fun getValue(
            thisRef: Fragment,
            property: KProperty<*>
        ): String? {
            val nullValue: Any? = null
            val value = thisRef.arguments?.get("referrer") ?: nullValue
            if (value != null && value !is String) {
                throw ClassCastException("Property referrer has different class type")
            }
            return value as String?
        }
    }
}
