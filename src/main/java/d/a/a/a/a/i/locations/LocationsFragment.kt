/*
 * Builds a vertical screen with a country list above a 50dp row of two equal halves, Cancel and
 * Confirm. A tap on a list row only records the country code in the view model. Both buttons hand
 * their taps to LocationClickListener objects that hold this fragment. Events from the view model
 * are observed for the view's lifetime, and OpenPremium shows the subscription sheet as a child
 * dialog with a change_location source. getSession exposes the private analytics tracker to code
 * outside the class.
 */
package d.a.a.a.a.i.locations

import android.content.Context
import android.view.Gravity
import android.view.View
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.country.picker.CountryListAdapter
import app.subscription.buy.BuySubscriptionFragment
import app.ui.base.BaseFragment
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.LocationClickListener

/**
 * Country picker for the own profile: a list of countries with Cancel and Confirm; Confirm saves
 * the country or, for users who may not switch location, offers premium.
 */
class LocationsFragment : BaseFragment<LocationsFragment.LocationsUi>() {

    companion object {
        @JvmStatic
        fun getSession(fragment: LocationsFragment) = fragment.session
    }

    /**
     * Lazy, so createComponent and onViewCreated share one LocationsUi. Its views are assigned
     * only when createView runs, so they are used only after the view exists.
     */
    private val ui by lazy { LocationsUi() }
    private val session: AnalyticsTracker by inject()
    val locationsViewModel: LocationsViewModel by viewModel()

    override fun createComponent() = ui

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = CountryListAdapter()
        // A tap only stores the country code; nothing is saved from here.
        adapter.onItemClick = { locationsViewModel.selectedCountry.value = it.code }
        ui.list.adapter = adapter
        // Confirm and cancel use the same listener class with kinds 0 and 1, and each is given
        // this fragment.
        ui.confirm.setOnClickListener(LocationClickListener(0, this))
        ui.cancel.setOnClickListener(LocationClickListener(1, this))
        // Using viewLifecycleOwner removes the observer together with the view, not the fragment,
        // so a recreated view does not collect a second observer.
        locationsViewModel.events.observe(viewLifecycleOwner, Observer { event ->
            if (event is LocationsViewModel.LocationsEvent.OpenPremium) {
                BuySubscriptionFragment.newInstance(event.feature, event.user, "change_location")
                    .showSafely(childFragmentManager)
            }
        })
    }

    class LocationsUi : AnkoComponent<Context> {
        lateinit var list: RecyclerView
        lateinit var cancel: TextView
        lateinit var confirm: TextView

        override fun createView(ui: AnkoContext<Context>): View = with(ui) {
            verticalLayout {
                // A height of 0 with weight 1 gives the list all the height left over after the
                // 50dp button row.
                list = ankoView({ RecyclerView(it) }, 0) {
                    layoutManager = LinearLayoutManager(context)
                }.lparams(matchParent, 0, 1f)
                linearLayout {
                    cancel = textView {
                        textResource = R.string.button_cancel
                        gravity = Gravity.CENTER
                    }.lparams(0, dip(50), 1f)
                    confirm = textView {
                        textResource = R.string.button_confirm
                        gravity = Gravity.CENTER
                    }.lparams(0, dip(50), 1f)
                }.lparams(matchParent, dip(50))
            }
        }
    }
}
