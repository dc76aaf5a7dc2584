/*
 * Screen for verifying an email address. It wires a back button, a text watcher and a verify click
 * listener onto one lazily created EmailVerificationUi. It then observes view-model LiveData for
 * the email, the verify result and the verify error, and converts a top-inset flow into LiveData
 * to set the header's status bar height. All observers are bound to viewLifecycleOwner, so they
 * stop with the view. The UI object and its View are each built once per fragment instance through
 * lazy delegates.
 */
package app.email.verify

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData

import app.lifecycle.ActivityCounter
import app.ui.base.BaseFragment
import app.ui.views.createAnkoContext

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.VerifyEmailObserver

class EmailVerifyFragment : BaseFragment<EmailVerificationUi>() {

    companion object {
        val DEFAULT_FLAGS = 0
    }

    /**
     * Reads the lazy, so every caller, including the listener and observer classes, gets the same
     * UI instance.
     */
    override fun createComponent() = uiDelegate.value

    private val uiDelegate =
        lazy { EmailVerificationUi() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(createComponent().headerView) {
            backButtonView.setOnClickListener { requireActivity().onBackPressed() }
        }

        createComponent().emailInputView.run {
            addTextChangedListener(EmailTextWatcher(this@EmailVerifyFragment))
        }

        createComponent().verifyEmailButton.run {
            setOnClickListener(VerifyClickListener(this@EmailVerifyFragment))
        }


        viewModel.emailLiveData.observe(viewLifecycleOwner, EmailObserver<String>(this))
        // The result and error streams share one observer type, told apart only by the first
        // argument, 0 or 1.
        viewModel.verifyResultLiveData.observe(viewLifecycleOwner, VerifyEmailObserver<Boolean>(0, this))
        viewModel.verifyErrorLiveData.observe(viewLifecycleOwner, VerifyEmailObserver<Boolean>(1, this))

        repositoryDelegate
            .value
            .run { topInsetFlow.asLiveData() }
            .run {
                observe(
                    viewLifecycleOwner,
                    object : Observer<Int?> {
                        override fun onChanged(t: Int?) {
                            // Null insets are skipped, so the header keeps its previous height.
                            t?.let {
                                with(createComponent()) {
                                    headerView.setStatusBarHeight(it)
                                }

                            }
                        }
                    })
            }
    }


    val viewModel: FeatureStoreImpl
        get() = viewModelDelegate.value

    /**
     * Koin resolves the view model lazily, on first access through viewModel.
     */
    private val viewModelDelegate = viewModel<FeatureStoreImpl>()


    private val repositoryDelegate = inject<ActivityCounter>()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Built on the first createView call and returned again on any later call for this fragment
     * instance.
     */
    private val viewDelegate by lazy { this@EmailVerifyFragment.createComponent().createView(this@EmailVerifyFragment.createAnkoContext()) }
    override fun onViewDestroyed() {

    }

    override fun createView(): View = viewDelegate
}
