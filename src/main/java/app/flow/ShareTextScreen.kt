package app.flow

import android.content.Intent
import com.github.terrakok.cicerone.androidx.ActivityScreen

/**
 * Offers text to whatever app the user picks from the share chooser.
 */
class ShareTextScreen(text: String) : ActivityScreen by ActivityScreen("ShareText", intentCreator = {
    Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null)
})
