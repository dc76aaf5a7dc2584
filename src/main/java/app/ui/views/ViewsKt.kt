/*
 * Helpers for building and styling Android views. Image loading goes through Coil requests.
 * Logging writes to XLog and to Crashlytics. Many drawables are StateListDrawables, where the
 * order of added states decides which one is drawn. Typefaces are cached in top-level lateinit
 * variables that every caller shares. Endless animators are tied to the view's window attachment.
 * Many extensions also have a top-level twin taking the receiver as its first argument, renamed
 * with JvmName for Java callers.
 */
@file:JvmName("ViewsKt")

package app.ui.views

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment

import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus
import app.chat.model.InstantMessageEntity
import app.health.interactor.AbstractInteractor
import app.health.interactor.AbstractParamsInteractor
import app.call.fragment.PulseAnimationListener
import app.call.outgoing.fragment.ScaleFadeListener
import app.social.model.Gender
import app.social.model.User
import app.social.model.UserEntity

import coil.imageLoader
import coil.request.ImageRequest
import coil.target.Target
import coil.transform.CircleCropTransformation

import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.Replace
import com.github.terrakok.cicerone.Screen
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.videochat.olivelite.R

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.actor

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView

import kotlin.coroutines.CoroutineContext

/**
 * applyDimension scales sp by the display's font scale, so 4 sp at a scale of 2 adds 8 px. The
 * multiplier of 1 keeps the normal line height, and only that extra spacing is added.
 */
fun TextView.setLineSpacingSp(spacingSp: Float) =
    setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
        spacingSp, resources.displayMetrics), 1f)

/**
 * Loads an image from the given [data] into this [ImageView] with a circle crop, adding a border of the given
 * [borderWidth] and [borderColor] if [borderWidth] is > 0. If [placeholder] is not `null`, it will be shown
 * while the image is being loaded, and on loading errors.
 */
fun <T> ImageView.loadCircleImageDefaults(
    data: T,
    borderWidth: Float = 0f,
    borderColor: Int = Color.WHITE,
    placeholder: Drawable? = null
) {
    // A custom Target receives the loaded drawable instead of the view, so a border can be painted
    // before anything is shown.
    val target = object : Target {
        override fun onSuccess(result: Drawable) {
            val bitmap = result.toBitmap()
            val resources = context.resources

            var output = bitmap
            if (borderWidth > 0) {
                // The new bitmap grows by the border on each side: a 100×100 image with a 4 px
                // border gets a 108×108 canvas.
                val strokeWidth = (2 * borderWidth).toInt()
                // Half the smaller side is used as the circle's radius. For a 100×80 image it is
                // 40.
                val diameter = Math.min(bitmap.height / 2, bitmap.width / 2).toFloat()

                val borderBitmap = Bitmap.createBitmap(
                    bitmap.width + strokeWidth,
                    bitmap.height + strokeWidth,
                    Bitmap.Config.ARGB_8888
                )
                val paint = Paint()

                // The image is drawn offset by borderWidth, so the circle's centre moves by the
                // same amount: 4 + 100/2 = 54 in a 108-wide canvas.
                val borderX = borderWidth + bitmap.width / 2
                val borderY = borderWidth + bitmap.height / 2

                Canvas(borderBitmap).apply {
                    paint.isAntiAlias = true
                    // Starting fully transparent keeps everything outside the circle see-through.
                    drawARGB(0, 0, 0, 0)
                    paint.style = Paint.Style.FILL
                    drawCircle(borderX, borderY, diameter, paint)
                    // With SRC_IN, the bitmap drawn next keeps only the pixels where the filled
                    // circle was painted, so the circle works as a mask.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    drawBitmap(bitmap, borderWidth, borderWidth, paint)
                    // The xfermode is cleared so the ring is painted normally over the masked
                    // image instead of being masked itself.
                    paint.xfermode = null
                    paint.style = Paint.Style.STROKE
                    paint.color = borderColor
                    paint.strokeWidth = borderWidth
                    // The stroke is centred on the radius, so half the ring overlaps the image
                    // edge and half lies outside it.
                    drawCircle(borderX, borderY, diameter, paint)
                }

                output = borderBitmap
            }

            // The result is clipped to a circle once more when it is shown, whether or not a
            // border was added.
            RoundedBitmapDrawableFactory.create(resources, output).apply {
                isCircular = true
            }.also { setImageDrawable(it) }
        }

        override fun onError(error: Drawable?) {
            // With no placeholder this passes null, which clears the image on a failed load.
            setImageDrawable(placeholder)
        }
    }

    // The request circle-crops the image before the target gets it, so the border is drawn around
    // an already round picture.
    context.imageLoader.enqueue(
        ImageRequest.Builder(context)
            .data(data)
            .transformations(CircleCropTransformation())
            .placeholder(placeholder)
            .target(target)
            .build()
    )
}

fun ImageView.loadImage(
    url: String? = null,
    circle: Boolean = false,
    placeholderRes: Int = 0,
    placeholder: Drawable? = null
) {
    // Here the view itself is the target, so Coil sets the placeholder, result and error drawables
    // on it directly.
    context.imageLoader.enqueue(ImageRequest.Builder(context)
        .data(url)
        .target(this)
        .apply {
            if (circle) {
                transformations(CircleCropTransformation())
            }
            // A resource id of 0 means no placeholder resource. The same drawable is used for both
            // the loading and the error state.
            if (placeholderRes != 0) {
                placeholder(placeholderRes)
                error(placeholderRes)
            }
            // This runs after the resource setters, so when both are given the Drawable is the one
            // that takes effect.
            if(placeholder != null) {
                placeholder(placeholder)
                error(placeholder)
            }
        }
        .build()
    )
}

/**
 * The default tag is a fixed prefix followed by the receiver's simple class name. Each message
 * goes both to XLog and to the Crashlytics log, which stores the tag as part of the text.
 */
fun Any.logDebug(tag: String = "[Default <DATA> TAG]" + this.javaClass.simpleName, message: String) {
    val builder = com.elvishew.xlog.XLog.tag(tag)
    // 3 is the debug level
    builder.build().log(3, message)
    FirebaseCrashlytics.getInstance().log("$tag: $message")
}

fun Any.logError(tag: String, message: String) {
    val builder = com.elvishew.xlog.XLog.tag(tag)
    builder.b()
    builder.st(0)
    // 6 is the error level
    builder.build().log(6, message)
    // The "E/" prefix marks errors in the Crashlytics log, like "W/" for warnings. Debug lines
    // carry no prefix.
    FirebaseCrashlytics.getInstance().log("E/$tag: $message")
}

fun Any.logErrorWithException(tag: String, message: String, e: Exception) {
    val builder = com.elvishew.xlog.XLog.tag(tag)
    builder.b()
    builder.st(0)
    val logger = builder.build()
    // Level 6 is the same error level used by the other loge. The separator is added only when
    // there is a message, so an empty message logs just the exception text.
    logger.log(6, message, e)
    // Crashlytics gets a new Exception whose message is "tag, message" and whose cause is e's
    // cause, not e itself. If e has no cause, the recorded exception has none either.
    FirebaseCrashlytics.getInstance().recordException(Exception("$tag, $message", e.cause))
}

/**
 * Same as logDebug but at level 5, with "W/" prefixed in the Crashlytics log.
 */
fun Any.logWarning(tag: String, message: String) {
    val builder = com.elvishew.xlog.XLog.tag(tag)
    // 5 is the warning level
    builder.build().log(5, message)
    FirebaseCrashlytics.getInstance().log("W/$tag: $message")
}

/**
 * This function is used similarly to the AnkoComponent createXView() function, just providing the simple
 * call of a function like a custom component instead of addView() for custom layout components
 */
inline fun <T : AnkoComponent<in Context>> ViewGroup.mountComponent(
    component: T, noinline handle: (T.() -> Unit)? = null
): View {
    // The last argument false keeps AnkoContext from setting the view as its owner's content. The
    // view is attached only by the addView below.
    val projection = AnkoContext.createReusable(context, context, false)
    val result = component.createView(projection)
    addView(result)
    // handle runs after the view is already in this parent, so it can read or change layout
    // parameters set by the parent.
    handle?.invoke(component)
    return result
}

/**
 * The actor's channel uses the default capacity of zero, so offer succeeds only while the actor
 * waits for a click. Clicks that arrive while action is still suspended are dropped, not queued.
 */
fun View.setOnClickActor(action: suspend (View) -> Unit) {
    @OptIn(ObsoleteCoroutinesApi::class)
    val eventActor = GlobalScope.actor<View>(Dispatchers.Main) {
        for (event in channel) action(event)
    }
    setOnClickListener { eventActor.offer(it) }
}

/**
 * The two colour arguments are resource ids resolved against the view's context. radius and
 * strokeWidth are used as pixels, unconverted.
 */
fun View.createRectangleShape(
    @ColorRes fillColorRes: Int,
    radius: Number,
    @ColorRes strokeColorRes: Int,
    strokeWidth: Int
): GradientDrawable {
    return GradientDrawable().apply {
        setColor(ContextCompat.getColor(context, fillColorRes))
        shape =  GradientDrawable.RECTANGLE
        cornerRadius = radius.toFloat()
        setStroke(strokeWidth, ContextCompat.getColor(context, strokeColorRes))
    }
}

/**
 * A ColorStateList returns the first entry whose spec matches. Here that is the default colour
 * when not pressed and the pressed colour otherwise.
 */
fun View.createColorPressStateList(@ColorRes colorDefault: Int, @ColorRes colorPressed: Int): ColorStateList {
    val states = arrayOf(
        intArrayOf(-android.R.attr.state_pressed),
        intArrayOf(android.R.attr.state_pressed)
    )
    val colors = intArrayOf(
        ContextCompat.getColor(context, colorDefault),
        ContextCompat.getColor(context, colorPressed)
    )
    return ColorStateList(states, colors)
}

/**
 * The shape has no colour of its own; its colour comes from the tint list set on the drawable
 * returned by wrap. The function itself returns the GradientDrawable.
 */
fun View.createBackgroundSelector(
    @ColorRes resColorDefault: Int, @ColorRes resColorPress: Int, cornerRadius: Number
): GradientDrawable {
    return GradientDrawable().apply {
        shape =  GradientDrawable.RECTANGLE
        this.cornerRadius = cornerRadius.toFloat()
    }.also {
        DrawableCompat.wrap(it).apply {
            DrawableCompat.setTintList(this, createColorPressStateList(resColorDefault, resColorPress))
            DrawableCompat.setTintMode(this, PorterDuff.Mode.SRC_OVER)
        }
    }
}

/**
 * The receiver is an already resolved colour value, not a resource id.
 */
fun Int.roundedShape(radius: Number) = createRoundedShape(this, radius)

fun createRoundedShape(color: Int, radius: Number): GradientDrawable {
    return GradientDrawable().apply {
        shape =  GradientDrawable.RECTANGLE
        cornerRadius = radius.toFloat()
        setColor(color)
    }
}

fun createRoundedBackground(
    color: Int, topLeft: Number, topRight: Number, bottomRight: Number, bottomLeft: Number
): GradientDrawable {
    return GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(color)
        // cornerRadii takes 8 values, an x and y pair per corner in clockwise order from top left.
        // Each radius is repeated to give round corners, so (8, 8, 0, 0) becomes [8, 8, 8, 8, 0,
        // 0, 0, 0].
        cornerRadii = arrayOf<Number>(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
            .map { it.toFloat() }.toFloatArray()
    }
}

/**
 * The pressed state is added first because a StateListDrawable draws the first matching entry. The
 * empty spec matches every state, so it must come last as the fallback.
 */
fun View.createBackgroundSelectorWithBorder(@ColorRes colorDefault: Int, @ColorRes colorPressed: Int, radius: Number,
                                      @ColorRes strokeColorRes: Int, strokeWidth: Int
): StateListDrawable {
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed),
            createRectangleShape(colorPressed, radius, strokeColorRes, strokeWidth))
        addState(intArrayOf(), createRectangleShape(colorDefault, radius, strokeColorRes, strokeWidth) )
    }
}

/**
 * The four gradient colours are fixed. Only the direction and the corner radius vary between
 * callers.
 */
fun createGradientBackground(gradientOrientation: GradientDrawable.Orientation, radius: Number): GradientDrawable {
    return GradientDrawable().apply {
        shape =  GradientDrawable.RECTANGLE
        cornerRadius = radius.toFloat()
        setOrientation(gradientOrientation)
        colors = intArrayOf(
            Color.parseColor("#00b5f0"),
            Color.parseColor("#13c0f4"),
            Color.parseColor("#44dcf9"),
            Color.parseColor("#71f5ff")
        )
    }
}

fun View.createBackgroundRounded(@ColorRes color: Int, cornerRadius: Number): GradientDrawable {
    return createRoundedShape(
        ContextCompat.getColor(context, color),
        cornerRadius
    )
}

fun View.createBackgroundRoundedBorder(
    @ColorRes colorDefault: Int, radius: Number,
    @ColorRes strokeColorRes: Int, strokeWidth: Int
): GradientDrawable {
    return createRectangleShape(colorDefault, radius, strokeColorRes, strokeWidth)
}

/**
 * The checked drawable comes first and the empty spec serves as the fallback for every other
 * state.
 */
fun View.drawableStateList(@DrawableRes drawableDefault: Int, @DrawableRes drawableChecked: Int): StateListDrawable {
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_checked), resources.getDrawable(drawableChecked))
        addState(intArrayOf(), resources.getDrawable(drawableDefault))
    }
}

/** Two drawables: the first for the pressed state, the second for every other state. */
fun View.createBackgroundSelectorWithBorder(@DrawableRes drawablePressed: Int, @DrawableRes drawableDefault: Int) =
    StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed), resources.getDrawable(drawablePressed))
        addState(intArrayOf(), resources.getDrawable(drawableDefault))
    }

/**
 * The three branches cover every Gender value, so no else is needed. The !! throws if the drawable
 * lookup returns null.
 */
fun getGenderDrawable(context: Context, gender: Gender): Drawable = ContextCompat.getDrawable(context, when (gender) {
    Gender.MALE -> R.drawable.ic_male
    Gender.FEMALE -> R.drawable.ic_female
    Gender.UNKNOWN -> R.drawable.uncnown_icon
})!!

/** The call screens' avatar placeholder for a gender. */
fun avatarPlaceholder(gender: Gender?): Int = when (gender) { Gender.FEMALE -> R.drawable.call_avatar_female; Gender.MALE -> R.drawable.call_avatar_male; else -> R.drawable.store_callwait }

/**
 * A null gender also falls through to the unknown icon.
 */
fun getGenderIconResId(gender: Gender?): Int {
    return when (gender) {
        Gender.MALE -> R.drawable.ic_male
        Gender.FEMALE -> R.drawable.ic_female
        else -> R.drawable.uncnown_icon
    }
}

/**
 * MULTIPLY scales each icon pixel by the colour, so a white icon takes exactly that colour.
 */
fun ImageView.setIconByGender(gender: Gender, @ColorRes colorRes: Int = R.color.white) {
    val color = ContextCompat.getColor(context, colorRes)
    val iconResId = when (gender) {
        Gender.UNKNOWN -> R.drawable.gender_unknown_icon
        Gender.MALE -> R.drawable.gender_male_icon
        Gender.FEMALE -> R.drawable.gender_female_icon
    }
    val drawable = context.getDrawable(iconResId)
    drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
    // post queues the call on the view's message queue, so the image is set later rather than
    // during this call.
    post { setImageDrawable(drawable) }
}

/**
 * The generated id lets other views constrain against this button. The no-op listener makes it
 * clickable, so the pressed image shows until a caller sets a real listener.
 */
fun ViewManager.backButton() = imageView {
    id = View.generateViewId()
    val stateList = StateListDrawable()
    stateList.addState(intArrayOf(-android.R.attr.state_pressed), context.getDrawable(R.drawable.ic_back_arrow))
    stateList.addState(intArrayOf(android.R.attr.state_pressed), context.getDrawable(R.drawable.ic_back_arrow_pressed))
    setImageDrawable(stateList)

    setOnClickListener (NoOpClickListener)
}
fun ViewManager.createBackCircleButton() = imageView {
    id = View.generateViewId()
    val stateList = StateListDrawable()
    stateList.addState(intArrayOf(-android.R.attr.state_pressed), context.getDrawable(R.drawable.ic_round_back_arrow_btn))
    // Both states use the same drawable, so this button shows no visual change when pressed.
    stateList.addState(intArrayOf(android.R.attr.state_pressed), context.getDrawable(R.drawable.ic_round_back_arrow_btn))
    setImageDrawable(stateList)

    setOnClickListener (NoOpCircleClickListener)
}
/**
 * With all four sides tied to the parent, a fixed-size view is centred in it, and a
 * match-constraints view fills it.
 */
fun ConstraintLayout.LayoutParams.connectToParentSides() {
    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
}
/** Start and end pinned to the parent: centred across it, or its full width when match-constraints. */
fun ConstraintLayout.LayoutParams.horizontalConnectToParentSides() {
    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
}
/** Margins of a view already in a parent with margin layout params. */
var View.topMargin: Int get() = (layoutParams as ViewGroup.MarginLayoutParams).topMargin
    set(value) { (layoutParams as ViewGroup.MarginLayoutParams).topMargin = value }
/**
 * marginStart and marginEnd follow layout direction, so they swap sides in right-to-left layouts.
 * The cast throws if the view has no margin layout params.
 */
var View.startMargin: Int get() = (layoutParams as ViewGroup.MarginLayoutParams).marginStart
    set(value) { (layoutParams as ViewGroup.MarginLayoutParams).marginStart = value }
var View.endMargin: Int get() = (layoutParams as ViewGroup.MarginLayoutParams).marginEnd
    set(value) { (layoutParams as ViewGroup.MarginLayoutParams).marginEnd = value }
/**
 * requireContext throws if the fragment is not attached.
 */
fun <T : Fragment> T.createAnkoContext(): AnkoContext<T> = AnkoContext.create(requireContext(), this)

fun EditText.setAfterTextChanged(afterTextChanged: (String) -> Unit) = addTextChangedListener(object : TextWatcher {
    // A null Editable reaches the callback as the string "null".
    override fun afterTextChanged(editable: Editable?) = afterTextChanged.invoke(editable.toString())
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
})

/**
 * These caches are shared by the whole process. Each getter loads its font from assets on first
 * use, and every later call from any TextView returns that same Typeface.
 */
lateinit var arialRoundedBoldTypeface: Typeface
lateinit var latoBoldTypeface: Typeface
lateinit var latoMediumTypeface: Typeface
lateinit var latoRegularTypeface: Typeface

fun TextView.getArialRoundedBoldTypeface(): Typeface {
    // The isInitialized check avoids the exception a lateinit variable throws when it is read
    // before being set.
    if (!::arialRoundedBoldTypeface.isInitialized) {
        arialRoundedBoldTypeface = Typeface.createFromAsset(context.assets, "font/ArialRoundedMTBold.ttf")
    }
    return arialRoundedBoldTypeface
}

fun TextView.getLatoBoldTypeface(): Typeface {
    if (!::latoBoldTypeface.isInitialized) {
        latoBoldTypeface = Typeface.createFromAsset(context.assets, "font/Lato-Bold.ttf")
    }
    return latoBoldTypeface
}

fun TextView.getLatoRegularTypeface(): Typeface {
    if (!::latoRegularTypeface.isInitialized) {
        latoRegularTypeface = Typeface.createFromAsset(context.assets, "font/Lato-Regular.ttf")
    }
    return latoRegularTypeface
}

fun TextView.getLatoMediumTypeface(): Typeface {
    if (!::latoMediumTypeface.isInitialized) {
        latoMediumTypeface = Typeface.createFromAsset(context.assets, "font/Lato-Medium.ttf")
    }
    return latoMediumTypeface
}

/**
 * Second group of cached typefaces, filled lazily in the same way by the functions below.
 */
lateinit var nunitoBlackTypeface: Typeface
lateinit var nunitoExtraBoldTypeface: Typeface
lateinit var nunitoSemiBoldTypeface: Typeface

fun TextView.nunitoBlack(): Typeface {
    if (!::nunitoBlackTypeface.isInitialized) {
        nunitoBlackTypeface = Typeface.createFromAsset(context.assets, "font/Nunito-Black.ttf")
    }
    return nunitoBlackTypeface
}

fun TextView.nunitoExtraBold(): Typeface {
    if (!::nunitoExtraBoldTypeface.isInitialized) {
        nunitoExtraBoldTypeface = Typeface.createFromAsset(context.assets, "font/Nunito-ExtraBold.ttf")
    }
    return nunitoExtraBoldTypeface
}

fun TextView.nunitoSemiBold(): Typeface {
    if (!::nunitoSemiBoldTypeface.isInitialized) {
        nunitoSemiBoldTypeface = Typeface.createFromAsset(context.assets, "font/Nunito-SemiBold.ttf")
    }
    return nunitoSemiBoldTypeface
}
/**
 * Runs an endless animator only while this view is in a window: it stops when the view leaves one
 * and starts again when the view comes back, so a screen that has gone isn't held by it.
 */
fun View.keepWhileAttached(animator: ValueAnimator) = addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
    // The isStarted check stops a running or delayed animator from restarting. After cancel on
    // detach, isStarted is false again, so the next attach restarts it.
    override fun onViewAttachedToWindow(v: View) { if (!animator.isStarted) animator.start() }
    override fun onViewDetachedFromWindow(v: View) = animator.cancel()
})

fun ImageView.startPulseAnimation(resource: Drawable, delay: Long) {
    // The animator restarts from 0.8 to 1.8 every 2.5 s while the view is in a window.
    val va = ValueAnimator.ofFloat(0.8f, 1.8f).apply {
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        duration = 2500
        startDelay = delay
        addUpdateListener(PulseAnimationListener(this@startPulseAnimation))
    }
    setImageDrawable(resource)
    // The animator is started at once. If the view is not yet attached, the later attach sees it
    // already started and leaves it alone.
    va.start()
    keepWhileAttached(va)
}

/**
 * Same timing and lifecycle as startPulseAnimation, but each frame goes to a ScaleFadeListener
 * instead.
 */
fun ImageView.startStrokePulseAnimation(resource: Drawable, delay: Long) {
    val va = ValueAnimator.ofFloat(0.8f, 1.8f).apply {
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        duration = 2500
        startDelay = delay
        addUpdateListener(ScaleFadeListener(this@startStrokePulseAnimation))
    }
    setImageDrawable(resource)
    va.start()
    keepWhileAttached(va)
}
/**
 * The layers are drawn in array order, so the gender icon sits over the white rounded background.
 */
fun View.createAvatarPlaceholderWhite(gender: Gender, radius: Number): LayerDrawable {
    val genderIconDrawable = getGenderDrawable(context, gender)
    val drawableBackground = createBackgroundRounded(R.color.white,
        radius)
    return LayerDrawable(arrayOf(drawableBackground, genderIconDrawable))
}

/**
 * An extension compiles to a static method taking its receiver first, which would share a JVM
 * signature with this function. The JvmName keeps the two apart.
 */
@JvmName("createAvatarPlaceholderGradientOf")
fun createAvatarPlaceholderGradient(view: View, gender: Gender, radius: Number) = view.createAvatarPlaceholderGradient(gender, radius)
/**
 * Always loads without circle crop or placeholder resource, using the given drawable for both the
 * loading and error states.
 */
fun loadImage(view: ImageView, url: String?, placeholder: Drawable?) = view.loadImage(url, placeholder = placeholder)

/**
 * Same layering as the white version but over the fixed gradient, with smaller icons for male and
 * female.
 */
fun View.createAvatarPlaceholderGradient(gender: Gender, radius: Number): LayerDrawable {
    val genderIconResId = when (gender) {
        Gender.MALE -> R.drawable.gender_male_small_icon
        Gender.FEMALE -> R.drawable.gender_female_small_icon
        Gender.UNKNOWN -> R.drawable.uncnown_icon
    }
    val avatarGenderDrawableWhite = ContextCompat.getDrawable(context, genderIconResId)
    val drawableBackground = createGradientBackground(GradientDrawable.Orientation.TOP_BOTTOM, radius)
    return LayerDrawable(arrayOf(drawableBackground, avatarGenderDrawableWhite))
}
fun View.enableClickableFocus() {
    isClickable = true
    isFocusable = true
}

fun View.setSelectableBackgroundDark() {
    enableClickableFocus()
    // API levels above 21 read the background from a themed attribute. Older ones use a fixed
    // ripple_dark drawable.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
        val array = context.obtainStyledAttributes(
            R.style.SelectableItemDark,
            intArrayOf(R.attr.selectableItemBackground)
        )
        // If the attribute is missing the id is 0, and setBackgroundResource(0) removes the
        // background. The array is recycled before its value is used, which is fine because the id
        // was already read.
        val backgroundResource = array.getResourceId(0, 0)
        array.recycle()
        setBackgroundResource(backgroundResource)
    } else {
        setBackgroundResource(R.drawable.ripple_dark)
    }
}
fun View.showKeyboard() {
    // The view takes focus first, because the input method shows itself for the focused view.
    this.requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * Entries are checked in order: pressed and enabled, then enabled but not pressed, then disabled,
 * whatever its pressed state. The unary plus leaves the attribute positive, meaning that state is
 * required.
 */
fun View.createContinueButtonBackground(buttonCornerRadiusDp: Int) = StateListDrawable().apply {
    addState(
        intArrayOf(+android.R.attr.state_pressed, +android.R.attr.state_enabled),
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // dip converts the dp value to pixels for the current screen density.
            cornerRadius = dip(buttonCornerRadiusDp).toFloat()
            setColor(ContextCompat.getColor(context, R.color.continue_btn_state_active_pressed))
        })

    addState(
        intArrayOf(-android.R.attr.state_pressed, +android.R.attr.state_enabled),
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dip(buttonCornerRadiusDp).toFloat()
            setColor(ContextCompat.getColor(context, R.color.continue_btn_state_active))
        })
    addState(
        intArrayOf(-android.R.attr.state_enabled),
        createContinueDisabledShape(buttonCornerRadiusDp)
    )
}

fun View.createContinueDisabledShape(buttonCornerRadiusDp: Int): GradientDrawable {
    return GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = dip(buttonCornerRadiusDp).toFloat()
        setColor(ContextCompat.getColor(context, R.color.continue_btn_state_disabled))
    }
}
/**
 * GONE also frees the view's space in the layout, unlike INVISIBLE below.
 */
fun View.setVisible(visible: Boolean) {
    setVisibility(if(visible) View.VISIBLE else View.GONE)
}
fun View.setVisibleOrInvisible(visible: Boolean) {
    setVisibility(if(visible) View.VISIBLE else View.INVISIBLE)
}
/**
 * A pill-shaped button: a corner radius of half the height rounds the ends fully, e.g. 42 dp at
 * density 2 is 84 px high with a 42 px radius.
 */
fun ViewManager.createDialogOkButton() = textView {
    id = View.generateViewId()
    val btnHeight = dip(42)
    val btnWidth = dip(168)
    textColorResource = R.color.white
    gravity = Gravity.CENTER
    setText(R.string.dialog_btn_ok)
    background = createBackgroundSelector(R.color.button_blue,
        R.color.button_blue_pressed, btnHeight.toFloat()/2)
    setHeight(btnHeight)
    setWidth(btnWidth)
    textSize = 20f
    typeface = getArialRoundedBoldTypeface()
}
fun createNameInputFilters(): Array<InputFilter> {
    // Filters run in array order, so length is limited before non-letters are dropped. With 13
    // letters present, pasting "a1b" is cut to "a1", and then only "a" is kept.
    return arrayOf(InputFilter.LengthFilter(15), LetterOnlyInputFilter)
}
fun File.fileToUri(): Uri = Uri.fromFile(this)
/**
 * Each elvis with return makes the whole conversion return null when id, authorId or userId is
 * missing. A null status is stored as RECEIVED.
 */
fun InstantMessage.toChatMessageEntity(profileId: String): InstantMessageEntity? { return InstantMessageEntity(
    id ?: return null,
    type,
    authorId ?: return null,
    userId ?: return null,
    profileId,
    message,
    getTranslatedMessage(),
    mediaPath,
    callDuration,
    getTime(),
    edited,
    status ?: MessageStatus.RECEIVED,
    emoji) }

/**
 * A missing id or name is stored as "unknown", so this conversion never fails on them.
 */
fun User.toProfileEntity(profileId: String) = UserEntity(
    profileId,
    humanReadableId,
    id ?: "unknown",
    name ?: "unknown",
    avatar,
    getGallery(),
    instagramUrl,
    instagramPublic,
    getGender(),
    birthday,
    geo,
    blocked,
    matchingTime,
    likesCount,
    premium,
    getRole()
)

inline fun codePointToString(unicode: Int): String {
    // Code points up to 0xFFFF give one char, higher ones a surrogate pair: 0x10000 yields two
    // chars. An invalid code point throws IllegalArgumentException.
    val chars = Character.toChars(unicode)
    return String(chars)
}
@JvmName("codePointToStringOf") fun Int.codePointToString(): String = codePointToString(this)

/**
 * Each call gets a fresh Job by default, so one call's context is not shared with another.
 */
suspend fun <T> AbstractInteractor<T>.callWithDefaultContext(context: CoroutineContext = Job()) = invoke(context)

@JvmName("callWithDefaultContextOf") suspend fun <T> callWithDefaultContext(interactor: AbstractInteractor<T>, context: CoroutineContext = Job()) = interactor(context)

/**
 * Forwards to the interactor with the parameters and, by default, a fresh Job.
 */
fun <P, T> AbstractParamsInteractor<P, T>.asyncWithDefaults(params: P, context: CoroutineContext = Job()) = invoke(params, context)

@JvmName("asyncWithDefaultsOf") fun <P, T> asyncWithDefaults(interactor: AbstractParamsInteractor<P, T>, params: P, context: CoroutineContext = Job()) = interactor(params, context)

fun Navigator.setLaunchScreen(screen: Screen) {
    // BackTo(null) returns to the root of the stack, and Replace then swaps the root for screen,
    // leaving it as the only screen.
    applyCommands(arrayOf<Command>(BackTo(null), Replace(screen)))
}

/**
 * Relies on logDebug's default tag built from the receiver's class name.
 */
fun Any.logDebugDefaultTag(message: String) = logDebug(message = message)

// The same helpers called with their receiver as the first argument, as many callers write them.
@JvmName("logDebugOn") fun logDebug(receiver: Any, tag: String, message: String) = receiver.logDebug(tag, message)
@JvmName("logErrorOn") fun logError(receiver: Any, tag: String, message: String) = receiver.logError(tag, message)
@JvmName("logErrorWithExceptionOn")
fun logErrorWithException(receiver: Any, tag: String, message: String, e: Exception) = receiver.logErrorWithException(tag, message, e)
@JvmName("logWarningOn") fun logWarning(receiver: Any, tag: String, message: String) = receiver.logWarning(tag, message)
@JvmName("setLaunchScreenOn") fun setLaunchScreen(navigator: Navigator, screen: Screen) = navigator.setLaunchScreen(screen)
@JvmName("setVisibleOn") fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)
/**
 * Reads true only for VISIBLE, so INVISIBLE and GONE both read false. Setting false hides the view
 * with GONE through setVisible.
 */
var View.visible: Boolean
    /**
     * Without these JvmNames the setter would share the JVM signature of the setVisible extension
     * above.
     */
    @JvmName("isVisibleView") get() = visibility == View.VISIBLE
    @JvmName("setVisibleView") set(value) = setVisible(value)
/**
 * Java-friendly forms of the cached typeface getters. They fill the same shared caches.
 */
@JvmName("getArialRoundedBoldTypefaceOf") fun getArialRoundedBoldTypeface(view: TextView) = view.getArialRoundedBoldTypeface()
@JvmName("getLatoBoldTypefaceOf") fun getLatoBoldTypeface(view: TextView) = view.getLatoBoldTypeface()
@JvmName("getLatoRegularTypefaceOf") fun getLatoRegularTypeface(view: TextView) = view.getLatoRegularTypeface()
@JvmName("getLatoMediumTypefaceOf") fun getLatoMediumTypeface(view: TextView) = view.getLatoMediumTypeface()
@JvmName("createAnkoContextOf") fun <T : Fragment> createAnkoContext(fragment: T) = fragment.createAnkoContext()
@JvmName("createBackgroundRoundedOn")
fun createBackgroundRounded(view: View, @ColorRes color: Int, radius: Number) = view.createBackgroundRounded(color, radius)
@JvmName("createBackgroundSelectorOn")
fun createBackgroundSelector(view: View, @ColorRes normalColor: Int, @ColorRes pressedColor: Int, radius: Number) =
    view.createBackgroundSelector(normalColor, pressedColor, radius)
@JvmName("createColorPressStateListOn")
fun createColorPressStateList(view: View, @ColorRes colorDefault: Int, @ColorRes colorPressed: Int) =
    view.createColorPressStateList(colorDefault, colorPressed)
@JvmName("createContinueButtonBackgroundOn")
fun createContinueButtonBackground(view: View, buttonCornerRadiusDp: Int) = view.createContinueButtonBackground(buttonCornerRadiusDp)
@JvmName("mountComponentOn")
inline fun <T : AnkoComponent<in Context>> mountComponent(parent: ViewGroup, component: T, noinline handle: (T.() -> Unit)? = null) =
    parent.mountComponent(component, handle)
/** Mounts a tab item and hands it to handle. */
fun <T : AnkoComponent<in Context>> ViewGroup.tabItem(component: T, handle: (T) -> Unit) = mountComponent(component, handle)
/** Gives the list RecyclerView's default item animations and shows or hides it. */
fun androidx.recyclerview.widget.RecyclerView.resetLayoutAnimationToDefaultAnimationsAndShow(show: Boolean) {
    // A new DefaultItemAnimator replaces whatever animator the list had. Hiding uses GONE.
    itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
    setVisible(show)
}
