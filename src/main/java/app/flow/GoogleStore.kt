/*
 * Cicerone activity screen that opens a fixed store listing page through an ACTION_VIEW intent for
 * whatever app handles the link.
 */
package app.flow

import android.content.Intent
import android.net.Uri
import com.github.terrakok.cicerone.androidx.ActivityScreen

class GoogleStore: ActivityScreen by ActivityScreen("GoogleStore", intentCreator = { Intent(
   Intent.ACTION_VIEW,
   Uri.parse("https://play.google.com/store/apps/details?id=com.videochat.olivelite")
)})
