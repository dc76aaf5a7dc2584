/*
 * Builds one answer row in code: a rounded horizontal container with the answer text on the left
 * and a radio button on the right. The adapter reads root, tvQuestion and rbSelected after calling
 * createView, so createView must run before any of them is used, or the lateinit fields throw.
 */
package app.deleteaccount.questions

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import app.ui.views.getLatoRegularTypeface as appTypeface
import app.ui.views.drawableStateList as checkableDrawable
import app.ui.views.createBackgroundSelector as roundedBackground
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.`$$Anko$Factories$Sdk27View`
import org.jetbrains.anko.`$$Anko$Factories$Sdk27ViewGroup`
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

class AnswerItemView : AnkoComponent<ViewGroup> {
    lateinit var root: View

    lateinit var tvQuestion: TextView

    lateinit var rbSelected: RadioButton

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        val view = `$$Anko$Factories$Sdk27ViewGroup`.LINEAR_LAYOUT.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0))
        val container = view as _LinearLayout
        container.id = View.generateViewId()
        container.gravity = Gravity.CENTER_VERTICAL
        // The row height is converted once and reused for the background below, e.g. at density
        // 2.0, 44.3 dp gives 88 px and 44 is passed.
        val height = container.context.dip(44.3f)
        // -1 is MATCH_PARENT, so the row spans the list's width at a fixed height.
        val containerParams = LinearLayout.LayoutParams(-1, height)
        containerParams.bottomMargin = container.context.dip(9.7f)
        container.layoutParams = containerParams
        container.background = container.roundedBackground(
            R.color.delete_account_answer_default,
            R.color.delete_account_answer_default,
            height / 2
        )

        val questionView = `$$Anko$Factories$Sdk27View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(container), 0)) as TextView
        questionView.id = View.generateViewId()
        // The text is neither clickable nor focusable, so taps reach the container, which is where
        // the adapter sets the row's click listener.
        questionView.isClickable = false
        questionView.isFocusable = false
        // 繪製狀態跟隨父視圖
        questionView.isDuplicateParentStateEnabled = true
        questionView.textSize = 13.3f
        questionView.setTextColor(Color.WHITE)
        questionView.typeface = questionView.appTypeface()
        AnkoInternals.addView(container, questionView)
        val questionParams = LinearLayout.LayoutParams(-2, -2)
        questionParams.leftMargin = container.context.dip(24)
        // Weight 1 gives the text all the width that is left over, which pushes the radio button
        // to the right end.
        questionParams.weight = 1f
        questionView.layoutParams = questionParams
        tvQuestion = questionView

        val radioButton = `$$Anko$Factories$Sdk27View`.RADIO_BUTTON.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(container), 0)) as RadioButton
        radioButton.id = View.generateViewId()
        // Because it is not clickable, a tap can't toggle the button by itself; its checked state
        // comes only from the adapter's binding.
        radioButton.isClickable = false
        radioButton.isFocusable = false
        radioButton.setBackgroundColor(Color.TRANSPARENT)
        // 繪製狀態跟隨父視圖
        radioButton.isDuplicateParentStateEnabled = true
        radioButton.setButtonDrawable(radioButton.checkableDrawable(R.drawable.answer_radio_unchecked, R.drawable.answer_radio_checked))
        AnkoInternals.addView(container, radioButton)
        val radioParams = LinearLayout.LayoutParams(-2, -2)
        radioParams.rightMargin = container.context.dip(25.3f)
        radioButton.layoutParams = radioParams
        rbSelected = radioButton

        // ui.view returns the view just added to the AnkoContext, which is the row container.
        AnkoInternals.addView(ui, view)
        root = ui.view
        return root
    }
}
