/*
 * Starts Facebook, Google or Snapchat sign-in from a fragment and reports the outcome through the
 * LoginCallback stored by setResultCallback. Facebook and Google answer through activity results,
 * so the host must pass them to onActivityResult. Facebook's part goes through callbackManager to
 * a FacebookLoginCallback, and Google's account is read from the result intent here. Snapchat
 * results reach a listener added to its login-state controller. The Android context comes from the
 * global Koin container, and clear logs out of Facebook only.
 */
package app.auth.login

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.data.profile.Clearable
import d.a.a.o.model.LoginMethod
import app.ui.views.logDebug
import app.ui.views.logError
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.videochat.olivelite.R
import com.snapchat.kit.sdk.SnapLogin
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class SocialLoginManagerImpl : SocialLoginManager, Clearable, KoinComponent {
    /**
     * Resolved from the container returned by getKoin below on first use, so Koin must be started
     * before any login runs.
     */
    internal val context: Context by lazy { getKoin().get(Context::class, null, null) }

    /**
     * Also used in onActivityResult to pick out the Google result from all forwarded results.
     */
    private val googleSignInRequestCode = 1212


    /**
     * One instance serves both the callback registration in login and the result forwarding in
     * onActivityResult, so both calls reach the same callback.
     */
    private val callbackManager: CallbackManager by lazy {
        CallbackManager.Factory.create()
    }

    /**
     * Built on the first Google login and reused after that, so later fragments reuse the first
     * one's options.
     */
    private var googleSignInClient: GoogleSignInClient? = null

    var loginResultCallback: LoginCallback? = null

    /**
     * FacebookLoginCallback reads this when it reports success; the Google branch leaves it
     * unchanged and reports GOOGLE directly.
     */
    var loginType: LoginMethod = LoginMethod.FB

    /**
     * Lazy, so every Snapchat login passes this same listener instance.
     */
    private val snapCallbackProvider: SnapLoginListener by lazy { SnapLoginListener(this) }

    override fun clear() {
        logDebug("AppLoginManagerImpl", "logout")
        LoginManager.getInstance().logOut()
    }

    override fun login(loginType: LoginMethod, fragment: Fragment) {
        when (loginType) {
            LoginMethod.FB -> {
                this.loginType = LoginMethod.FB
                // A new FacebookLoginCallback is registered on each Facebook login, ahead of the
                // login request.
                LoginManager.getInstance().registerCallback(
                    callbackManager,
                    FacebookLoginCallback(
                        this
                    )
                )
                LoginManager.getInstance()
                    .logInWithReadPermissions(fragment, listOf("public_profile", "user_gender", "user_birthday"))
            }
            LoginMethod.GOOGLE -> {
                logDebug("AppLoginManagerImpl", "signInGoogle")

                if (googleSignInClient == null) {
                    // Email and profile are added to the default scopes; the server client id comes from
                    // resources, and onActivityResult later reads the ID token off the signed-in account.
                    val serverClientId = context.getString(R.string.google_server_client_id)
                    val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail().requestProfile().requestIdToken(serverClientId).build()
                    // The client is tied to the fragment's activity, so requireActivity throws if
                    // the fragment is not attached.
                    googleSignInClient = GoogleSignIn.getClient(fragment.requireActivity(), options)
                }
                googleSignInClient?.let {
                    val intent = it.signInIntent
                    logDebug("AppLoginManagerImpl", "startActivityForResult: $googleSignInRequestCode, intent: $intent")
                    // The result comes back to the fragment, which must forward it to
                    // onActivityResult with this request code.
                    fragment.startActivityForResult(intent, googleSignInRequestCode)
                } ?: logError("AppLoginManagerImpl", "googleSignInClient is null")
            }
            LoginMethod.SNAP -> {
                this.loginType = LoginMethod.SNAP
                SnapLogin.getLoginStateController(context).addOnLoginStateChangedListener(snapCallbackProvider)
                // Opens Snapchat or the web login; the outcome reaches snapCallbackProvider.
                SnapLogin.getAuthTokenManager(context).startTokenGrant()
            }
            else -> {
            }
        }
    }

    override fun setResultCallback(loginResultCallback: LoginCallback) {
        this.loginResultCallback = loginResultCallback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logDebug("AppLoginManagerImpl", "requestCode: $requestCode, resultCode: $resultCode, data: $data")
        // Every result goes to the Facebook callback manager first, whatever the request code;
        // then only the Google code goes on to be parsed below.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == googleSignInRequestCode) {
            // getResult below throws ApiException when the sign-in failed or was cancelled, which
            // the catch sorts out.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Success needs both an account and an ID token; a missing one reports onError.
                // A cancelled sign-in is reported through onCanceled; other exceptions through onError.
                val account = task.getResult(ApiException::class.java) as GoogleSignInAccount?
                if (account == null) {
                    loginResultCallback?.onError("Failed Get google account")
                } else {
                    val idToken = account.idToken
                    if (idToken != null) {
                        // Signed in successfully
                        loginResultCallback?.let {
                            it.onLoggedIn(idToken, LoginMethod.GOOGLE)
                            // Returning here keeps the token error below from firing after a
                            // success.
                            return
                        }
                    }
                    // Reached when the ID token is null, or when no callback is set, in which case
                    // nothing is reported.
                    loginResultCallback?.onError("google token is null")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if ((e as? ApiException)?.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) loginResultCallback?.onCanceled()
                else loginResultCallback?.onError(e.message ?: "Google sign-in failed")
            }
        }
    }

    /**
     * Uses the globally started Koin instance rather than a scoped one.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
