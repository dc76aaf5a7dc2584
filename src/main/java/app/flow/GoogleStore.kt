package app.flow

import android.content.Intent
import android.net.Uri
import d.h.a.a.n.a

/**
 * Resolves to whatever app handles ACTION_VIEW for this https link.
 */
class GoogleStore: a ("GoogleStore", { Intent(
   Intent.ACTION_VIEW,
   Uri.parse("https://play.google.com/store/apps/details?id=com.videochat.olivelite")
)})
