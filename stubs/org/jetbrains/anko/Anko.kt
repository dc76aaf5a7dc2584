// Stands in for Anko (org.jetbrains.anko, not served by any registry); written from the app's callers:
// the view DSL, AnkoContext/AnkoComponent, dimensions, view property setters and RelativeLayout rules.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewManager
import android.webkit.WebView
import android.widget.*
import org.jetbrains.anko.custom.ankoView

/**
 * DSL functions create each view through ankoView and add it to a ViewManager. An AnkoContext
 * keeps the single root and, when asked, sets it as the activity's content view. Layout subclasses
 * give their children typed lparams. Property setters and RelativeLayout rules call the platform
 * methods directly.
 */
interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/** Holds the one root view built by an [AnkoComponent]; DSL functions called on it add that root. */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) = throw UnsupportedOperationException()
    override fun removeView(view: View) = throw UnsupportedOperationException()

    companion object {
        fun create(ctx: Context, setContentView: Boolean = false): AnkoContext<Context> = AnkoContextImpl(ctx, ctx, setContentView)
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> = AnkoContextImpl(ctx, owner, setContentView)
        /** Unlike [create], each added view replaces the previous one. */
        fun <T> createReusable(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContextImpl(ctx, owner, setContentView).also { it.reusable = true }
    }
}

open class AnkoContextImpl<T>(override val ctx: Context, override val owner: T, private val setContentView: Boolean) : AnkoContext<T> {
    internal var reusable = false
    private var root: View? = null
    override val view: View get() = root ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        check(root == null || reusable) { "View is already set: $root" }
        root = view
        // The context is cast straight to Activity, so any other context throws ClassCastException
        // here. Anko instead unwraps ContextWrapper base contexts and throws IllegalStateException
        // only when no Activity is found.
        if (setContentView) (ctx as Activity).setContentView(view)
    }
}

fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View = createView(AnkoContextImpl(activity, activity, true))

// Dimensions
const val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int) = context.dip(value)
fun View.dip(value: Float) = context.dip(value)
fun View.sp(value: Float): Int = (value * resources.displayMetrics.scaledDensity).toInt()
fun AnkoContext<*>.dip(value: Int) = ctx.dip(value)
fun AnkoContext<*>.dip(value: Float) = ctx.dip(value)

// Context helpers
val Context.layoutInflater: LayoutInflater get() = LayoutInflater.from(this)
fun Context.toast(message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
fun Context.toast(message: CharSequence) = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

/** Runs [style] on this view and every view below it. */
fun <T : View> T.applyRecursively(style: (View) -> Unit): T {
    style(this)
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).applyRecursively(style)
    return this
}

// Write-only view properties
internal fun noGetter(): Nothing = throw UnsupportedOperationException("Property has no getter")
/**
 * Reading these write-only properties throws UnsupportedOperationException in this stub, whereas
 * Anko throws its own AnkoException.
 */
var TextView.textColorResource: Int get() = noGetter(); set(v) = setTextColor(context.getColor(v))
var TextView.textColor: Int get() = noGetter(); set(v) = setTextColor(v)
var TextView.textResource: Int get() = noGetter(); set(v) = setText(v)
var TextView.singleLine: Boolean get() = noGetter(); set(v) = setSingleLine(v)
var ImageView.imageResource: Int get() = noGetter(); set(v) = setImageResource(v)
var View.backgroundColorResource: Int get() = noGetter(); set(v) = setBackgroundColor(context.getColor(v))
var View.backgroundColor: Int get() = noGetter(); set(v) = setBackgroundColor(v)
var View.backgroundResource: Int get() = noGetter(); set(v) = setBackgroundResource(v)
var View.backgroundDrawable: Drawable? get() = background; set(v) { background = v }
var View.padding: Int get() = noGetter(); set(v) = setPadding(v, v, v, v)
var View.horizontalPadding: Int get() = noGetter(); set(v) = setPadding(v, paddingTop, v, paddingBottom)
var View.verticalPadding: Int get() = noGetter(); set(v) = setPadding(paddingLeft, v, paddingRight, v)
var View.leftPadding: Int get() = paddingLeft; set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)
var View.topPadding: Int get() = paddingTop; set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)
var View.rightPadding: Int get() = paddingRight; set(v) = setPadding(paddingLeft, paddingTop, v, paddingBottom)
var View.bottomPadding: Int get() = paddingBottom; set(v) = setPadding(paddingLeft, paddingTop, paddingRight, v)
var MarginLayoutParams.margin: Int get() = noGetter(); set(v) = setMargins(v, v, v, v)
var MarginLayoutParams.horizontalMargin: Int get() = noGetter(); set(v) { leftMargin = v; rightMargin = v }
var MarginLayoutParams.verticalMargin: Int get() = noGetter(); set(v) { topMargin = v; bottomMargin = v }

// RelativeLayout rules
fun RelativeLayout.LayoutParams.above(id: Int) = addRule(RelativeLayout.ABOVE, id)
/**
 * These View overloads do not check for an unset id, so a view without one passes View.NO_ID as
 * the anchor. Anko throws AnkoException for such a view.
 */
fun RelativeLayout.LayoutParams.above(view: View) = above(view.id)
fun RelativeLayout.LayoutParams.below(id: Int) = addRule(RelativeLayout.BELOW, id)
fun RelativeLayout.LayoutParams.below(view: View) = below(view.id)
fun RelativeLayout.LayoutParams.leftOf(view: View) = addRule(RelativeLayout.LEFT_OF, view.id)
fun RelativeLayout.LayoutParams.rightOf(view: View) = addRule(RelativeLayout.RIGHT_OF, view.id)
fun RelativeLayout.LayoutParams.startOf(id: Int) = addRule(RelativeLayout.START_OF, id)
fun RelativeLayout.LayoutParams.endOf(id: Int) = addRule(RelativeLayout.END_OF, id)
fun RelativeLayout.LayoutParams.endOf(view: View) = endOf(view.id)
fun RelativeLayout.LayoutParams.alignParentTop() = addRule(RelativeLayout.ALIGN_PARENT_TOP)
fun RelativeLayout.LayoutParams.alignParentBottom() = addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
fun RelativeLayout.LayoutParams.alignParentStart() = addRule(RelativeLayout.ALIGN_PARENT_START)
fun RelativeLayout.LayoutParams.alignParentEnd() = addRule(RelativeLayout.ALIGN_PARENT_END)
fun RelativeLayout.LayoutParams.alignParentRight() = addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
fun RelativeLayout.LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)
fun RelativeLayout.LayoutParams.centerHorizontally() = addRule(RelativeLayout.CENTER_HORIZONTAL)
fun RelativeLayout.LayoutParams.centerHorizontal() = centerHorizontally()
fun RelativeLayout.LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)

/** A layout built by the DSL: `lparams` on a child gives it this layout's LayoutParams [P]. */
interface _Lparams<P : ViewGroup.LayoutParams> {
    fun newLparams(width: Int, height: Int): P
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: P.() -> Unit = {}): T {
        layoutParams = newLparams(width, height).apply(init)
        return this
    }
}

/** For layouts whose children take FrameLayout.LayoutParams. */
interface _FrameLparams : _Lparams<FrameLayout.LayoutParams> {
    override fun newLparams(width: Int, height: Int) = FrameLayout.LayoutParams(width, height)
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, gravity: Int, init: FrameLayout.LayoutParams.() -> Unit = {}) =
        lparams(width, height) { this.gravity = gravity; init() }
}

open class _FrameLayout(ctx: Context) : FrameLayout(ctx), _FrameLparams
open class _ScrollView(ctx: Context) : ScrollView(ctx), _FrameLparams

open class _LinearLayout(ctx: Context) : LinearLayout(ctx), _Lparams<LinearLayout.LayoutParams> {
    override fun newLparams(width: Int, height: Int) = LinearLayout.LayoutParams(width, height)
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, gravity: Int, init: LinearLayout.LayoutParams.() -> Unit = {}) =
        lparams(width, height) { this.gravity = gravity; init() }
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, weight: Float, init: LinearLayout.LayoutParams.() -> Unit = {}) =
        lparams(width, height) { this.weight = weight; init() }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx), _Lparams<RelativeLayout.LayoutParams> {
    override fun newLparams(width: Int, height: Int) = RelativeLayout.LayoutParams(width, height)
}

open class _GridLayout(ctx: Context) : GridLayout(ctx), _Lparams<GridLayout.LayoutParams> {
    override fun newLparams(width: Int, height: Int) = GridLayout.LayoutParams(ViewGroup.LayoutParams(width, height))
}

// View DSL: each function creates the view in the manager's context, applies init and adds it.
inline fun ViewManager.view(init: View.() -> Unit = {}) = ankoView({ View(it) }, 0, init)
inline fun ViewManager.textView(init: TextView.() -> Unit = {}) = ankoView({ TextView(it) }, 0, init)
inline fun ViewManager.textView(text: Int, init: TextView.() -> Unit = {}) = textView { setText(text); init() }
inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}) = ankoView({ ImageView(it) }, 0, init)
inline fun ViewManager.imageView(imageResource: Int, init: ImageView.() -> Unit = {}) = imageView { setImageResource(imageResource); init() }
inline fun ViewManager.button(init: Button.() -> Unit = {}) = ankoView({ Button(it) }, 0, init)
inline fun ViewManager.radioButton(init: RadioButton.() -> Unit = {}) = ankoView({ RadioButton(it) }, 0, init)
inline fun ViewManager.textureView(init: TextureView.() -> Unit = {}) = ankoView({ TextureView(it) }, 0, init)
inline fun ViewManager.webView(init: WebView.() -> Unit = {}) = ankoView({ WebView(it) }, 0, init)
inline fun ViewManager.progressBar(theme: Int = 0, init: ProgressBar.() -> Unit = {}) = ankoView({ ProgressBar(it) }, theme, init)
inline fun ViewManager.themedProgressBar(theme: Int, init: ProgressBar.() -> Unit = {}) = progressBar(theme, init)
inline fun ViewManager.themedEditText(theme: Int, init: EditText.() -> Unit = {}) = ankoView({ EditText(it) }, theme, init)
inline fun ViewManager.themedRatingBar(theme: Int, init: RatingBar.() -> Unit = {}) = ankoView({ RatingBar(it) }, theme, init)
inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit = {}) = ankoView({ _FrameLayout(it) }, 0, init)
inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit = {}) = ankoView({ _ScrollView(it) }, 0, init)
inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}) = ankoView({ _LinearLayout(it) }, 0, init)
inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}) = linearLayout { orientation = LinearLayout.VERTICAL; init() }
inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit = {}) = ankoView({ _RelativeLayout(it) }, 0, init)
inline fun ViewManager.gridLayout(init: _GridLayout.() -> Unit = {}) = ankoView({ _GridLayout(it) }, 0, init)

/** Inflates [layoutId] (without a parent), applies init and adds the result like any DSL view. */
@Suppress("UNCHECKED_CAST")
inline fun <T : View> ViewManager.include(layoutId: Int, init: T.() -> Unit = {}) =
    ankoView({ it.layoutInflater.inflate(layoutId, null) as T }, 0, init)

// View factories by name (the DSL's factories as values)
object `$$Anko$Factories$Sdk27View` {
    val TEXT_VIEW = { ctx: Context -> TextView(ctx) }
    val RADIO_BUTTON = { ctx: Context -> RadioButton(ctx) }
}

object `$$Anko$Factories$Sdk27ViewGroup` {
    val LINEAR_LAYOUT = { ctx: Context -> _LinearLayout(ctx) }
}
