/*
 * Passes each non-null Boolean it observes to the fragment's setLoading.
 */
package app.instagram.login

import androidx.lifecycle.Observer

class LoggedObserver(
    private val fragment: InstagramLoginFragment
) : Observer<Boolean?> {
    override fun onChanged(it: Boolean?) {
        it?.let(fragment::setLoading)
    }
}
