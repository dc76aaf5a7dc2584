package app.lanlenix

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.ui.base.BaseFragment
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UnbanMatchingFragment : BaseFragment<UnbanMatchingUi>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val ui: UnbanMatchingUi by lazy { UnbanMatchingUi() }
    private val rootView: View by lazy { getComponent().createView(AnkoContext.create(requireContext(), false)) }
    val viewModel: UnbanMatchingViewModel by viewModel()

    /**
     * Null when the argument is missing or not a Date; read once on first access.
     */
    private val banStartDate by lazy { arguments?.getSerializable("ban_start") as Date? }
    private val banEndDate by lazy { arguments?.getSerializable("ban_end") as Date? }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val simpleDateFormat = SimpleDateFormat("MMMM d, yyyy HH:mm:ss", Locale.getDefault())
        // A missing start or end date falls back to the current time, so the range still renders.
        val fromDateString = simpleDateFormat.format(banStartDate ?: Date())
        val untilDateString = simpleDateFormat.format(banEndDate ?: Date())
        getComponent().suspensionPeriodView.text = "$fromDateString - $untilDateString"

        // Starts the purchase and disables the button through the dialogVisible observer below. The view model sets it
        // back to false only after a RETURN_CHAT purchase.
        getComponent().okButton.setOnClickListener { viewModel.removeBan() }
        getComponent().closeView.setOnClickListener { viewModel.cancelBan() }
        viewModel.dialogVisible.observe(viewLifecycleOwner, Observer { visible ->
            getComponent().okButton.isEnabled = visible != true
        })
        // The state observer only works on the ui component
        val component = getComponent()
        viewModel.matchingState.observe(viewLifecycleOwner, Observer { state ->
            state?.let {
                // The ban's length, end minus start (a missing date counts as 0). Milliseconds become
                // seconds, e.g. 90000 shows 90.
                val seconds = ((banEndDate?.time ?: 0) - (banStartDate?.time ?: 0)) / 1000
                component.suspensionCostView.text =
                    component.suspensionCostView.context.getString(R.string.unban_matching_suspension_cost, seconds)
            }
        })
    }

    /**
     * Always consumes back, so it behaves like the close icon and cancels the ban flow.
     */
    override fun onBackPressed(): Boolean {
        viewModel.cancelBan()
        return true
    }

    override fun createView(): View = rootView
    override fun createComponent(): UnbanMatchingUi = ui
    private fun getComponent(): UnbanMatchingUi = ui
}
