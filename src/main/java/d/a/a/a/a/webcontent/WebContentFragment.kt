/*
 * Shows a web page under a titled header, with both the URL and the title passed as string
 * resource IDs. newInstance stores them in the arguments Bundle, and lazy delegates read them back
 * when first used. The title builds the UI, and onViewCreated resolves the URL resource to text,
 * loads it in the web view and makes the header's back button act like system back.
 */
package d.a.a.a.a.webcontent

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext
import app.ui.base.BaseFragment
import app.util.lazy.SafeLazy
import org.koin.androidx.viewmodel.ext.android.viewModel

class WebContentFragment : BaseFragment<WebContentUi>() {

    companion object {
        /**
         * These keys must match the ones the SafeLazy delegates below read.
         */
        fun newInstance(urlRes: Int, titleRes: Int) = WebContentFragment().apply {
            arguments = Bundle().apply { putInt("web_content_url", urlRes); putInt("web_content_title", titleRes) }
        }
    }

    // Int arguments; a value of another type fails
    private val urlRes: Int by SafeLazy { thisRef: Fragment ->
        val value = thisRef.arguments?.get("web_content_url")
        if (value != null && value !is Int) {
            throw ClassCastException("Property web_content_url has different class type")
        }
        // A missing argument is null here, so this cast throws; arguments from newInstance always
        // hold both keys.
        value as Int
    }
    private val titleRes: Int by SafeLazy { thisRef: Fragment ->
        val value = thisRef.arguments?.get("web_content_title")
        if (value != null && value !is Int) {
            throw ClassCastException("Property web_content_title has different class type")
        }
        value as Int
    }

    private val ui: WebContentUi by lazy {
        // First access reads titleRes, so arguments must already be set when the UI is created.
        WebContentUi(titleRes)
    }

    private val contentView: View by lazy {
        createComponent().createView(AnkoContext.create(requireContext()))
    }

    private val viewModel: WebContentViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getString turns the resource ID into the URL text before loading.
        ui.webView.loadUrl(getString(urlRes))
        ui.headerView.backButtonView.apply {
            setOnClickListener { requireActivity().onBackPressed() }
        }
    }

    override fun createComponent(): WebContentUi =
            ui

    override fun createView(): View =
            contentView

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewDestroyed() {
    }
}
