/*
 * Builds the delete-account question screen with Anko as one RelativeLayout: a back button at
 * top-left, a centered header column, a RecyclerView of questions, and a bottom stack of gradient
 * panel, confirm button and close icon. Views are stored in fields during createView so callers
 * can reach them afterwards; the non-null accessors and the lateinit fields throw if read before
 * createView has run. The confirm button and its gradient backdrop start hidden and are shown or
 * hidden together through setDeleteAccountVisibility or onBtnEnabled. A click on the button runs
 * whatever lambda onConfirm holds at that moment.
 */
package app.deleteaccount.questions

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.videochat.olivelite.R

import app.ui.views.arialRoundedBoldTypeface
import app.ui.views.backButton as createBackButton
import app.ui.views.createBackgroundSelector
import app.ui.views.latoBoldTypeface
import app.ui.views.latoRegularTypeface
import app.ui.views.setVisible

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentStart
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.below
import org.jetbrains.anko.button
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class DeleteAccountQuestionLayout : AnkoComponent<Any> {
    var parentView: View? = null
    var titleContainer: View? = null
    var closeIcon: View? = null
    var questionList: RecyclerView? = null
    /**
     * Assigned only inside createView, so setDeleteAccountVisibility before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deleteAccountContainer: View
    lateinit var deleteAccount: View

    var onConfirm: () -> Unit = {}
    /**
     * The !! throws NullPointerException until createView has assigned questionList; cancelView
     * and backView behave the same way.
     */
    val questionsRecycler get() = questionList!!
    val cancelView get() = closeIcon!!
    val backView get() = titleContainer!!
    fun onBtnEnabled(enabled: Boolean) = setDeleteAccountVisibility(enabled)

    /**
     * Toggles the backdrop and the button in one call so this path never shows one without the
     * other.
     */
    fun setDeleteAccountVisibility(isVisible: Boolean) {
        deleteAccountContainer.setVisible(isVisible)
        deleteAccount.setVisible(isVisible)
    }

    /**
     * All sibling ids are generated before any child is added, because RelativeLayout rules such
     * as above(deleteButtonId) name views that are created further down.
     */
    override fun createView(ui: AnkoContext<Any>) = ui.relativeLayout {
        id = View.generateViewId()
        val subtitleId = View.generateViewId()
        val questionsListId = View.generateViewId()
        val deleteAccountViewId = View.generateViewId()
        val deleteButtonId = View.generateViewId()
        val closeIconId = View.generateViewId()

        backgroundColorResource = R.color.colorPrimaryDark

        titleContainer = createBackButton().lparams {
            alignParentStart()
            alignParentTop()
            leftMargin = dip(30)
            topMargin = dip(30)
        }

        // The header has no positioning rule, so RelativeLayout places it at the parent's top
        // edge, and the title's own top margin sets how far down its text starts.
        verticalLayout {
            id = subtitleId
            gravity = Gravity.CENTER
            textView {
                textColor = Color.WHITE
                typeface = arialRoundedBoldTypeface
                textSize = 20f
                gravity = Gravity.CENTER
                setText(R.string.delete_account_questions_title)
            }.lparams(width = wrapContent, height = wrapContent) {
                topMargin = dip(52)
            }
            textView {
                id = View.generateViewId()
                textColorResource = R.color.delete_account_question_text_sub1
                typeface = latoBoldTypeface
                textSize = 13.3f
                gravity = Gravity.CENTER
                setText(R.string.delete_account_questions_subtitle)
            }.lparams(width = wrapContent, height = wrapContent) {
                topMargin = dip(5)
            }
            imageView {
                id = View.generateViewId()
                imageResource = R.drawable.delete_account_question_image
            }.lparams(width = wrapContent, height = wrapContent) {
                topMargin = dip(2)
            }
            textView {
                id = View.generateViewId()
                textSize = 12f
                textColorResource = R.color.delete_account_question_text_sub2
                typeface = latoRegularTypeface
                setText(R.string.delete_account_questions_description)
            }.lparams(width = wrapContent, height = wrapContent) {
                topMargin = dip(2)
            }
        }.lparams(width = matchParent, height = wrapContent)

        // Pinned below the header and above the button, so the list is confined to the space
        // between them.
        questionList = recyclerView {
            id = questionsListId
        }.lparams(matchParent, wrapContent) {
            topMargin = dip(20)
            bottomMargin = dip(20)
            horizontalMargin = dip(31)
            below(subtitleId)
            above(deleteButtonId)
        }

        // Added before the button and icon, so those later children draw on top of this 256dp
        // backdrop.
        deleteAccountContainer = frameLayout {
            id = deleteAccountViewId
            setVisible(false)
            val startColor = Color.parseColor("#3F4793")
            val endColor = Color.TRANSPARENT
            background = GradientDrawable().apply {
                // BOTTOM_TOP puts the first color at the bottom edge and fades it to transparent
                // toward the top.
                orientation = GradientDrawable.Orientation.BOTTOM_TOP
                setColors(intArrayOf(startColor, endColor))
            }
        }.lparams(width = matchParent, height = dip(256)) {
            alignParentBottom()
        }

        // dip() truncates to whole pixels: at density 1.5, 45dp becomes 67 px, giving a radius of
        // 33f.
        val buttonHeight = dip(45)
        // Half the button height, rounded down to whole pixels
        val cornerRadius = (buttonHeight / 2).toFloat()
        deleteAccount = button {
            id = deleteButtonId
            setVisible(false)
            val defaultState = R.color.button_blue_cyan_default
            val pressedState = R.color.button_blue_cyan_pressed
            background = createBackgroundSelector(defaultState, pressedState, cornerRadius = cornerRadius)
            // onConfirm is read when the click happens, so a lambda assigned after createView
            // still takes effect.
            setOnClickListener { onConfirm() }
            // Keeps the string resource's own casing instead of the button's default upper case.
            isAllCaps = false
            textSize = 16f
            textColorResource = R.color.delete_account_sure_btn_text
            typeface = arialRoundedBoldTypeface
            setText(R.string.delete_account)
        }.lparams(width = matchParent, height = buttonHeight) {
            // Stacks the button 17dp above the close icon, which itself sits 50dp above the bottom
            // edge.
            above(closeIconId)
            horizontalMargin = dip(56)
            bottomMargin = dip(17)
        }

        // The fractional size is also truncated: at density 3 it becomes 140 px square.
        val closeIconSize = dip(46.7f)
        closeIcon = imageView {
            id = closeIconId
            imageResource = R.drawable.ic_btn_close_pressed
        }.lparams(width = closeIconSize, height = closeIconSize) {
            centerHorizontally()
            alignParentBottom()
            bottomMargin = dip(50)
        }

    }.also {
        // ui.view is the root built through ui, here the RelativeLayout, and also() still returns
        // that layout from createView.
        parentView = ui.view
    }
}
