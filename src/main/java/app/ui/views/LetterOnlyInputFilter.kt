/*
 * Filters text entering a field so only letters remain, scanning the inserted range once and
 * building the letter-only replacement as it goes.
 */
package app.ui.views

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

// Anything other than a unicode letter will be silently dropped
internal object LetterOnlyInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        var keepOriginal = true
        val sb = StringBuilder(end - start)
        for (i in start until end) {
            val c = source[i]
            if (Character.isLetter(c)) {
                sb.append(c)
            } else {
                keepOriginal = false
            }
        }
        // Null keeps the inserted text as typed, which happens only when every character was a
        // letter. Otherwise the letters replace it, as a SpannableString when the source carries
        // spans.
        return when {
            keepOriginal -> null
            source is Spanned -> SpannableString(sb).also {
                TextUtils.copySpansFrom(source, start, sb.length, null, it, 0)
            }
            else -> sb
        }
    }
}
