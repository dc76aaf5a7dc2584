package app.auth.login

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Base64
import androidx.fragment.app.Fragment
import app.data.profile.Clearable
import app.client.core.domain.model.LoginMethod
import app.client.core.logDebug
import app.client.core.logError
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.snapchat.kit.sdk.core.metrics.model.LoginKitAuthStart
import com.snapchat.kit.sdk.core.metrics.model.ServerEvent
import com.snapchat.kit.sdk.core.metrics.model.ServerEventData
import com.videochat.olivelite.R
import d.i.a.e.b.a.d.c.g
import d.i.a.e.b.a.d.h
import s2.s
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Arrays
import java.util.Objects

/**
 * Starts Facebook, Google or Snapchat login and reports outcomes through loginResultCallback.
 * Google results arrive only via onActivityResult.
 */
class SocialLoginManagerImpl : SocialLoginManager, Clearable, t2.b.c.d.a {
    private val context: Context by lazy { H1().a.c().b(Context::class, null, null) as Context }

    /**
     * onActivityResult matches on this code to recognize the Google sign-in result.
     */
    private val googleSignInRequestCode = 1212


    private val callbackManager: CallbackManager by lazy {
        CallbackManager.Factory.create()
    }

    private var googleSignInClient: d.i.a.e.b.a.d.a? = null

    var loginResultCallback: LoginCallback? = null

    var loginType: LoginMethod = LoginMethod.FB

    private val snapCallbackProvider: SnapLoginListener by lazy { SnapLoginListener(this) }

    /**
     * Only Facebook is logged out here.
     */
    override fun clear() {
        logDebug("AppLoginManagerImpl", "logout")
        LoginManager.getInstance().logOut()
    }

    override fun login(loginType: LoginType, fragment: Fragment) {
        when (loginType) {
            LoginType.FB -> {
                this.loginType = LoginMethod.FB
                // Registered on every Facebook login, before the login call, so the result
                // delivered through callbackManager finds this callback.
                LoginManager.getInstance().registerCallback(
                    callbackManager,
                    FacebookLoginCallback(
                        this
                    )
                )
                LoginManager.getInstance()
                    .logInWithReadPermissions(fragment, listOf("public_profile", "user_gender", "user_birthday"))
            }
            LoginType.GOOGLE -> {
                logDebug("AppLoginManagerImpl", "signInGoogle")

                // Built once from the first fragment's activity and reused for later logins.
                if (googleSignInClient == null) {
                    val defaultOptions = GoogleSignInOptions.n
                    Objects.requireNonNull(defaultOptions, "null reference")
                    // Works on a copy of the default scopes; email and profile are added to it.
                    val scopes = HashSet<Scope>(defaultOptions.q)
                    val defaultFlag = defaultOptions.s
                    val defaultServerClientId = defaultOptions.v
                    val defaultAccount = defaultOptions.r
                    val defaultDomain = defaultOptions.w
                    val extensions: Map<Int, GoogleSignInOptionsExtensionParcelable> =
                        GoogleSignInOptions.P(defaultOptions.x)
                    val defaultSessionId = defaultOptions.y
                    scopes.add(Scope("email"))
                    scopes.addAll(Arrays.asList(Scope("profile")))
                    val serverClientId = context.getString(R.string.google_server_client_id)
                    d.i.a.e.c.a.h(serverClientId)
                    // Fails if the defaults already carry a different server client id.
                    d.i.a.e.c.a.e(
                        defaultServerClientId == null || defaultServerClientId == serverClientId,
                        "two different server client ids provided"
                    )
                    scopes.add(GoogleSignInOptions.j)
                    // Scope l is dropped whenever scope m is present, so the two are never
                    // requested together.
                    if (scopes.contains(GoogleSignInOptions.m)) {
                        val conflictingScope = GoogleSignInOptions.l
                        if (scopes.contains(conflictingScope)) {
                            scopes.remove(conflictingScope)
                        }
                    }
                    if (defaultFlag && (defaultAccount == null || !scopes.isEmpty())) {
                        scopes.add(GoogleSignInOptions.k)
                    }
                    // The server client id comes from resources; onActivityResult later reads the
                    // ID token off the signed-in account.
                    val options = GoogleSignInOptions(
                        3, ArrayList(scopes), defaultAccount, defaultFlag, true,
                        false, serverClientId, defaultDomain, extensions, defaultSessionId
                    )
                    googleSignInClient = d.i.a.e.b.a.d.a(fragment.requireActivity(), options)
                }
                googleSignInClient?.let {
                    val clientContext = it.a_4
                    // The looked-up value selects the intent: 1 gives the fallback action, 2 the
                    // plain intent, and anything else the no-implementation action.
                    val intent = when (h.a_4[it.d() - 1]) {
                        1 -> {
                            val options = it.d_5
                            g.a.a("getFallbackSignInIntent()")
                            g.a(clientContext, options).apply { action = "com.google.android.gms.auth.APPAUTH_SIGN_IN" }
                        }
                        2 -> g.a(clientContext, it.d_5)
                        else -> {
                            val options = it.d_5
                            g.a.a("getNoImplementationSignInIntent()")
                            g.a(clientContext, options).apply { action = "com.google.android.gms.auth.NO_IMPL" }
                        }
                    }
                    logDebug("AppLoginManagerImpl", "startActivityForResult: $googleSignInRequestCode, intent: $intent")
                    fragment.startActivityForResult(intent, googleSignInRequestCode)
                } ?: logError("AppLoginManagerImpl", "googleSignInClient is null")
            }
            LoginType.SNAP -> {
                this.loginType = LoginMethod.SNAP
                val stateController = d.i.a.f.a.I(context)
                (stateController as d.n.a.a.f.b.b).a.put(snapCallbackProvider, null)
                val authManager = (d.n.a.a.a.b(context) as d.n.a.a.e).A.get()
                Objects.requireNonNull(authManager, "Cannot return null from a non-@Nullable @Provides method")
                // Throws before any request is built if the redirect URL or the scopes are
                // missing.
                if (TextUtils.isEmpty(authManager.c)) {
                    throw IllegalStateException("Redirect URL must be set!")
                }
                val requiredScopes = authManager.d_5
                if (requiredScopes == null || requiredScopes.isEmpty()) {
                    throw IllegalStateException("Valid scopes must be set")
                }
                val clientId = authManager.b
                val redirectUrl = authManager.c
                val scopesToRequest = authManager.d_5
                // 11 = URL_SAFE | NO_PADDING | NO_WRAP
                val verifierBytes = ByteArray(32)
                SecureRandom().nextBytes(verifierBytes)
                val codeVerifier = Base64.encodeToString(verifierBytes, 11)
                val stateBytes = ByteArray(32)
                SecureRandom().nextBytes(stateBytes)
                val state = Base64.encodeToString(stateBytes, 11)
                // The challenge is the URL-safe Base64 of the verifier's SHA-256 hash, matching
                // the "S256" method. If hashing throws, the verifier itself is sent.
                val codeChallenge = try {
                    val digest = MessageDigest.getInstance("SHA-256")
                    digest.update(codeVerifier.toByteArray(charset("US-ASCII")))
                    Base64.encodeToString(digest.digest(), 11)
                } catch (e: Exception) {
                    codeVerifier
                }
                val request = d.n.a.a.f.d.b()
                request.k("code")
                request.e(clientId)
                request.l(TextUtils.join(" ", scopesToRequest))
                request.j(redirectUrl)
                request.g("S256")
                request.h(codeVerifier)
                request.f(codeChallenge)
                request.m(state)
                request.i(null)
                authManager.l = request
                val packageManager = authManager.e.packageManager
                // The app route is tried only while o is below 3. o grows after each launch
                // through the app, so after three such launches the web flow is always used.
                if (authManager.o < 3) {
                    val snapchatAvailable = try {
                        val applicationInfo = packageManager.getApplicationInfo("com.snapchat.android", 0)
                        val packageInfo = packageManager.getPackageInfo("com.snapchat.android", 0)
                        // Requires the package to be installed, enabled and at least this version
                        // code; a missing package counts as unavailable.
                        applicationInfo.enabled && packageInfo.versionCode >= 1729
                    } catch (e: PackageManager.NameNotFoundException) {
                        false
                    }
                    if (snapchatAvailable) {
                        val appContext = authManager.e
                        val uri = request.d("snapchat://", "oauth2", appContext.packageName, null)
                        val intent = Intent("android.intent.action.VIEW", uri)
                        intent.setPackage("com.snapchat.android")
                        // FLAG_ACTIVITY_NEW_TASK
                        intent.flags = 268435456
                        var started = false
                        // Launches only if something resolves the intent; otherwise control falls
                        // through to the web flow.
                        if (intent.resolveActivity(packageManager) != null) {
                            appContext.startActivity(intent)
                            started = true
                        }
                        if (started) {
                            authManager.k.c("authSnapchat")
                            val eventQueue = authManager.i.get()
                            val eventFactory = authManager.j_2
                            val eventData = ServerEventData.Builder()
                                .login_kit_auth_start(
                                    LoginKitAuthStart.Builder().log_kit_event_base(eventFactory.a())
                                        .features_requested_string_list(null).build()
                                ).build()
                            eventQueue.a(ServerEvent.Builder().event_data(eventData).build())
                            authManager.o++
                            return
                        }
                    }
                }
                // Web fallback. A failed launch is swallowed, and the auth-start event is still
                // queued.
                val webUri = request.d("https://accounts.snapchat.com/accounts", "/oauth2/auth", null, "snapkit_web")
                authManager.k.c("authWeb")
                val appContext = authManager.e
                try {
                    val intent = Intent("android.intent.action.VIEW", webUri)
                    // FLAG_ACTIVITY_NEW_TASK
                    intent.flags = 268435456
                    appContext.startActivity(intent)
                } catch (e: Exception) {
                }
                val eventQueue = authManager.i.get()
                val eventFactory = authManager.j_2
                val eventData = ServerEventData.Builder()
                    .login_kit_auth_start(
                        LoginKitAuthStart.Builder().log_kit_event_base(eventFactory.a())
                            .features_requested_string_list(null).build()
                    ).build()
                eventQueue.a(ServerEvent.Builder().event_data(eventData).build())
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
        // Every result goes through callbackManager first; only the Google request code is handled
        // below.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == googleSignInRequestCode) {
            // An account in the data wins over any returned status.
            val signInResult = if (data == null) {
                d.i.a.e.b.a.d.b(null, Status.k)
            } else {
                val status = data.getParcelableExtra<Status>("googleSignInStatus")
                val signedInAccount = data.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
                if (signedInAccount == null) {
                    d.i.a.e.b.a.d.b(null, status ?: Status.k)
                } else {
                    d.i.a.e.b.a.d.b(signedInAccount, Status.i)
                }
            }
            val resultAccount = signInResult.j
            val task = if (signInResult.i.r() && resultAccount != null) {
                d.i.a.e.c.a.C(resultAccount)
            } else {
                d.i.a.e.c.a.B(d.i.a.e.c.a.D(signInResult.i))
            }
            try {
                // Success needs both an account and an ID token; a missing one reports onError.
                // Exceptions from m are only printed, so the callback hears nothing.
                val account = task.m(ApiException::class.java) as GoogleSignInAccount?
                if (account == null) {
                    loginResultCallback?.onError("Failed Get google account")
                } else {
                    val idToken = account.o
                    if (idToken != null) {
                        // Signed in successfully
                        loginResultCallback?.let {
                            it.onLoggedIn(idToken, LoginMethod.GOOGLE)
                            // Returning skips the "google token is null" error below.
                            return
                        }
                    }
                    loginResultCallback?.onError("google token is null")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun H1(): t2.b.c.a = s.k()
}
