package app.deleteaccount.questions

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import app.main.ui.appTypeface
import app.main.ui.checkableDrawable
import app.main.ui.roundedBackground
import com.videochat.olivelite.R
import s2.s
import t2.a.a.q

/**
 * One answer row: a rounded container holding the answer text and a radio button that only mirrors
 * the adapter's selection.
 */
class AnswerItemView : t2.a.a.d_2<ViewGroup> {
    lateinit var root: View

    lateinit var tvQuestion: TextView

    lateinit var rbSelected: RadioButton

    override fun d(ui: t2.a.a.e<ViewGroup>): View {
        val view = d.a.a.m0.d.a.a_4.invoke(t2.a.a.e0.a.d(t2.a.a.e0.a.c(ui), 0))
        val container = view as q
        container.id = View.generateViewId()
        container.gravity = Gravity.CENTER_VERTICAL
        val height = s.h(container.context, 44.3f)
        // -1 is MATCH_PARENT, so every row spans the list width at a fixed height.
        val containerParams = LinearLayout.LayoutParams(-1, height)
        containerParams.bottomMargin = s.h(container.context, 9.7f)
        container.layoutParams = containerParams
        // The same height value sizes the row and, halved, feeds the background, so change them
        // together.
        container.background = container.roundedBackground(
            R.color.delete_account_answer_default,
            R.color.delete_account_answer_default,
            height / 2
        )

        val questionView = t2.a.a.b.j_2.invoke(t2.a.a.e0.a.d(t2.a.a.e0.a.c(container), 0)) as TextView
        questionView.id = View.generateViewId()
        // Not clickable or focusable, so taps fall through to the container, which carries the
        // row's click listener.
        questionView.isClickable = false
        questionView.isFocusable = false
        // 繪製狀態跟隨父視圖
        questionView.isDuplicateParentStateEnabled = true
        questionView.textSize = 13.3f
        questionView.setTextColor(Color.WHITE)
        questionView.typeface = questionView.appTypeface()
        t2.a.a.e0.a.a(container, questionView)
        val questionParams = LinearLayout.LayoutParams(-2, -2)
        questionParams.leftMargin = s.i(container.context, 24)
        // Weight 1 gives the text any leftover width in the row while the radio button keeps its
        // wrapped size.
        questionParams.weight = 1f
        questionView.layoutParams = questionParams
        tvQuestion = questionView

        val radioButton = t2.a.a.b.h_2.invoke(t2.a.a.e0.a.d(t2.a.a.e0.a.c(container), 0)) as RadioButton
        radioButton.id = View.generateViewId()
        // The button only displays state: the adapter sets isChecked, and a tap never toggles it
        // directly.
        radioButton.isClickable = false
        radioButton.isFocusable = false
        radioButton.setBackgroundColor(Color.TRANSPARENT)
        // 繪製狀態跟隨父視圖
        radioButton.isDuplicateParentStateEnabled = true
        radioButton.setButtonDrawable(radioButton.checkableDrawable(2131231312, 2131231313))
        t2.a.a.e0.a.a(container, radioButton)
        val radioParams = LinearLayout.LayoutParams(-2, -2)
        radioParams.rightMargin = s.h(container.context, 25.3f)
        radioButton.layoutParams = radioParams
        rbSelected = radioButton

        t2.a.a.e0.a.a(ui, view)
        root = ui.a()
        return root
    }
}
