/*
 * Shows a dialog for picking and buying a coin pack, with an optional referrer string read from
 * its arguments. inflateView builds the BuyCoinsUi layout, attaches the pack adapter and
 * subscribes three observers that copy the view model's packs, balance and status text into that
 * layout. Pack taps and the continue button send the purchase to the view model. A flag shared by
 * every instance blocks another show until the open dialog is dismissed.
 */
package app.buycoins.ui

import android.os.Bundle
import android.content.DialogInterface
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.coins.shop.list.CoinsListPackAdapter
import app.ui.dialog2.BaseDialog
import androidx.fragment.app.FragmentManager
import org.jetbrains.anko.AnkoContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.reflect.KProperty

class BuyCoinsFragment: BaseDialog() {
    lateinit var ui: BuyCoinsUi
    /**
     * The first tap on a pack selects it: the pack list is rebuilt with selected set true only
     * where the product is the same object, and reassigning the LiveData makes ItemsObserver
     * redraw. For example, if A is selected, a tap on B selects B, and a second tap on B buys it.
     */
    val adapter = CoinsListPackAdapter {
        analytics.trackCoinsPackSelected(it.product.id)
        // A second tap on the already selected pack starts the purchase
        if (viewModel.selectedPack == it) {
            viewModel.onBuyClicked(referrer ?: "unknown")
        } else {
            viewModel.selectedPack = it
            viewModel.packs.value = viewModel.packs.value?.map { item ->
                item.selected = (item.product === it.product)
                item
            }
        }

    }

    override val dialogTag get() = tag

    private var dismissCallback: (() -> Unit)? = null

    override fun inflateView(viewGroup: ViewGroup) {
        context?.let {
            ui = BuyCoinsUi()
            val view = ui.createView(AnkoContext.createReusable(it, viewGroup, false))
            // Clears any earlier children so that repeated inflation leaves exactly one layout.
            viewGroup.removeAllViews()
            viewGroup.addView(view)
            ui.closeView.setOnClickListener { dismiss() }
            ui.getRecyclerView().layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            ui.getRecyclerView().adapter = adapter
            ui.continueButton.setOnClickListener {
                viewModel.onBuyClicked(referrer ?: "unknown")
            }
            // The observers read fields of ui, so they are registered only after ui is assigned.
            // They follow this fragment's lifecycle.
            viewModel.packs.observe(this, ItemsObserver(this))
            viewModel.coinsBalance.observe(this, CoinsObserver(this))
            viewModel.statusText.observe(this, TitleObserver(this))
            analytics.trackCoinsShopOpened(referrer)
        }
    }

    override fun showSafely(manager: FragmentManager) {
        // isShowing lives in the companion, so one open instance blocks every other instance's
        // show until onDismiss resets it.
        if (isShowing)
            return
        isShowing = true
        super.showSafely(manager)
    }

    @Suppress("unused")
    fun setDismissCallback(block: () -> Unit): BuyCoinsFragment {
        dismissCallback = block
        return this
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The adapter is detached before the dialog closes. The callback runs last, after the
        // shared flag is cleared.
        ui.getRecyclerView().adapter = null
        super.onDismiss(dialog)
        isShowing = false
        dismissCallback?.invoke()
    }

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val tag = "BuyCoinsFragment"
    private val referrer by ReferrerProperty("referrer")

    companion object factory {
        private var isShowing = false

        // create, invoke and newInstance all build the same fragment, and invoke lets callers
        // write BuyCoinsFragment(referrer).
        fun create(referrer: String?) = newInstance(referrer)
        operator fun invoke(referrer: String?) = newInstance(referrer)

        fun newInstance(referrer: String?) : BuyCoinsFragment {
            return BuyCoinsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("referrer", referrer)
                }
            }
        }
    }

    class ReferrerProperty(val name: String,
                           val default: String? = null) {
        /**
         * Reads the arguments on every access. Absent arguments, a missing key or a stored null
         * all give default, and any value that is not a String throws ClassCastException.
         */
        operator fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            thisRef.arguments?.get(name)?.let {
                if (it !is String) {
                    throw ClassCastException("Property $name has different class type")
                }
                return it
            } ?: return default
        }
    }

    val viewModel: BuyCoinsViewModel by viewModel()
    val analytics: AnalyticsTracker by inject()
}
