package app.auth.login

import app.ui.views.logDebug

class SnapLoginListener(private val owner: SocialLoginManager): d.n.a.a.f.b.a.b {

    /**
     * Detaches this instance before reporting, so later failures reach no stale callback.
     */
    override fun a() {
        logDebug(this,"AppLoginManagerImpl","snapLoginListener: onLoginFailed")
        owner.apply {
            (d.i.a.f.a.I(owner.activity()) as d.n.a.a.f.b.b).a.remove(this@SnapLoginListener)
            loginCallback?.onError("login failed")
        }
    }

    override fun b() {}

    /**
     * Also detaches first, then reads the stored token; a null result reports "empty token".
     */
    override fun c() {
        logDebug(this,"AppLoginManagerImpl","snapLoginListener: onLoginSucceeded")
        owner.apply {
            (d.i.a.f.a.I(activity()) as d.n.a.a.f.b.b).a.remove(this@SnapLoginListener)
            val manager = (d.n.a.a.a.b(activity()) as d.n.a.a.e).A.get()
            manager.m.let {
                // Read the stored access token while holding the token store's lock
                synchronized(it) {
                    var token: String? = null
                    if (it.a != null) {
                        // A token is used only when both checks on it.a pass; otherwise it stays
                        // null.
                        if (!it.a.e() && !it.a.h(300000)) {
                            token = it.a.a()
                        }
                    }
                    token
                }?.let {
                    loginCallback?.onLoggedIn(it, loginMethod)
                }?: loginCallback?.onError("empty token")
            }
        }
    }
}
