/*
 * Shows the delete-account intro screen, building its layout once and wiring its two buttons to
 * the view model's router: confirm moves on to the questions step, cancel exits.
 */
package app.deleteaccount.intro

import android.os.Bundle
import android.view.View
import app.flow.DeleteAccountQuestions
import app.ui.base.BaseFragment
import app.ui.views.createAnkoContext
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeleteAccountIntroFragment : BaseFragment<DeleteAccountIntroUi>() {

    val ui by lazy { DeleteAccountIntroUi() }
    override fun createComponent() = ui

    /**
     * Lazy, so createView always returns one shared view; building it fills the button fields read
     * in onViewCreated.
     */
    private val contentView by lazy { ui.createView(createAnkoContext(this)) }

    private val viewModel: DeleteAccountIntroKey by viewModel()

    override fun createView(): View {
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(ui) {
            yesImSureView.setOnClickListener { viewModel.router.navigateTo(DeleteAccountQuestions()) }
            changedMindView.setOnClickListener { viewModel.router.exit() }
        }
    }
}
