/*
 * Back button handler that leaves the login flow through the shared view model's router.
 */
package app.instagram.login

import android.view.View

class BackClickListener(
    private val fragment: InstagramLoginFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.flowRouter.exit()
    }
}
