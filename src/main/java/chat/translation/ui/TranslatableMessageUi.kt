/*
 * Builds a chat message bubble that can show a translation beneath the original text. createView
 * builds a vertical bubble with the message first, then a hidden section holding a thin divider
 * and the translated text, and stores each piece in a lateinit property. bindMessage must run
 * after createView: it fills in the message with its spans kept, then shows or hides the
 * translation section. Finally it measures the bubble, resizes the divider to the bubble's width
 * and asks for a new layout.
 */
package chat.translation.ui

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.style.DefaultTheme
import app.ui.views.getLatoRegularTypeface
import app.ui.views.setVisible
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class TranslatableMessageUi : AnkoComponent<ViewGroup> {
    lateinit var root: View
    lateinit var messageLayout: LinearLayout
    lateinit var messageView: TextView
    lateinit var divider: View
    lateinit var translationLayout: FrameLayout
    lateinit var translatedText: TextView

    @SuppressLint("SetTextI18n")
    fun bindMessage(message: SpannableStringBuilder, translatedMessage: String) {
        messageView.setText(message, TextView.BufferType.SPANNABLE)

        // Blank means empty or whitespace only, so "  " hides the section, while any visible
        // character shows it with that text.
        if (translatedMessage.isNotBlank()) {
            translationLayout.setVisible(true)
            translatedText.text = translatedMessage
        } else
            translationLayout.setVisible(false)

        // Measure the bubble so the divider can span its full width
        messageLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        (divider.layoutParams as FrameLayout.LayoutParams).apply {
            // Writes the measured pixel width into the divider's existing params in place, so a
            // bubble measured at 240px gives a 240px divider. The UNSPECIFIED spec lets the bubble
            // take its natural width, unclamped by any parent. The measurement comes after the
            // texts and visibility are set, so it reflects them.
            width = messageLayout.measuredWidth
        }

        // The divider's params were changed in place rather than reassigned, so these layout
        // requests are what make the new width and texts get laid out again.
        messageView.requestLayout()
        translatedText.requestLayout()
    }

    override fun createView(ui: AnkoContext<ViewGroup>) = with(ui) {
        frameLayout {
            id = View.generateViewId()
            isClickable = false

            linearLayout {
                messageLayout = this
                orientation = LinearLayout.VERTICAL

                verticalPadding = dip(8.7f)
                background = GradientDrawable().apply {
                    setShape(GradientDrawable.RECTANGLE)
                    setCornerRadius(dip(8).toFloat())
                    setColor(DefaultTheme.dimColor)
                }

                textView {
                    id = View.generateViewId()
                    textSize = 13.3f
                    textColorResource = R.color.white
                    typeface = getLatoRegularTypeface()

                    layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        horizontalMargin = dip(10)
                    }

                    messageView = this
                }

                frameLayout {
                    translationLayout = this
                    // Starts hidden, so a bubble that has not been bound shows only the original
                    // message.
                    setVisible(false)

                    layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        topMargin = dip(3)
                    }

                    divider = view {
                        backgroundColorResource = R.color.white_transparent_20

                        // The divider is an empty view with a fixed 1dp height; bindMessage
                        // overwrites its wrap_content width with the bubble's measured width.
                        layoutParams = FrameLayout.LayoutParams(wrapContent, dip(1))
                    }

                    textView {
                        id = View.generateViewId()
                        textSize = 13.3f
                        textColorResource = R.color.matching_translated_text
                        typeface = getLatoRegularTypeface()

                        layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                            // Both children share the frame's top-left corner, so this 6dp top
                            // margin pushes the translation below the 1dp divider.
                            topMargin = dip(6)
                            horizontalMargin = dip(10)
                        }

                        translatedText = this
                    }
                }
            }.lparams(height = wrapContent) {
                // The bubble wraps its content in height and sits 7dp below the top of its frame.
                topMargin = dip(7)
            }
        }

        // Stores the built tree in root and returns it as the result of createView.
        ui.view.also { root = it }
    }
}
