package utils

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Opens the url in the app that handles it; throws when none does, so callers can try another.
 */
fun Fragment.openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
