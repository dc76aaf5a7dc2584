/*
 * Shows the Instagram authorization page in a WebView and hands the returned code to the shared
 * view model. onViewCreated builds the authorize URL from string resources, adds a new WebView to
 * the layout root and starts loading it. The page client checks each finished URL for a code and
 * passes it through routeNext to viewModel.logged. The back button leaves the flow, and top insets
 * size the header's status bar space.
 */
package app.instagram.login

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import app.lifecycle.ActivityCounter
import app.ui.views.logDebug
import app.ui.base.BaseFragment
import com.videochat.olivelite.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class InstagramLoginFragment : BaseFragment<InstagramLoginUi>() {
    private val tag: String = "InstagramLoginFragment"

    /**
     * Read from resources in onViewCreated; it is lateinit, so reading it earlier throws.
     */
    private lateinit var redirectUrl: String

    val ui: InstagramLoginUi by lazy { InstagramLoginUi() }
    override fun createComponent() = ui

    /**
     * Koin shared view model, scoped to the activity rather than to this fragment.
     */
    val viewModel: InstagramLoginViewModel by sharedViewModel()

    private val repositoryHolder: ActivityCounter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered once with the fragment as owner, so it outlives view recreation; non-null
        // values go to setLoading.
        viewModel.loggedLiveData.observe(this, LoggedObserver(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        redirectUrl = getString(R.string.instagram_callback_url)

        val url =
            "${getString(R.string.instagram_base_url)}" +
                    "oauth/authorize/?" +
                    "client_id=${getString(R.string.instagram_client_id)}" +
                    "&redirect_uri=${redirectUrl}" +
                    "&scope=user_profile,user_media" +
                    "&response_type=code"

        logDebug(tag, "load: $url")

        WebView(requireContext()).apply {
            ui.root.addView(this)
            // Names the fragment's client; a bare webViewClient inside apply would mean the
            // WebView's own property.
            webViewClient = this@InstagramLoginFragment.webViewClient

            with(settings) {
                javaScriptEnabled = true
            }

            loadUrl(url)
        }

        ui.headerComponent.backButtonView.setOnClickListener(BackClickListener(this))

        repositoryHolder
            .topInsetFlow
            .asLiveData()
            .observe(viewLifecycleOwner, Observer {
                // Null insets are skipped; other values are converted to Int before sizing the
                // header.
                it?.toInt()?.let { h: Int ->
                    ui.headerComponent.setStatusBarHeight(h)
                }
            })
    }

    override fun onViewDestroyed() {}

    private fun routeNext(code: String) {
        logDebug(tag, "routeNext")
        viewModel.logged(code)
    }

    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            logDebug(tag, "onPageStarted url: $url")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            logDebug(tag, "onPageFinished url: $url")

            // Only URLs that contain code= are treated as the callback; other pages just load.
            if (url == null || !url.contains("code=")) return

            // Keeps the text after the first '=' and drops '#_', so ...?code=AB12#_ gives AB12.
            val code = url.substring(url.indexOf("=") + 1).replace("#_", "")

            logDebug(tag, "code: $code")

            routeNext(code)
        }
    }
}
