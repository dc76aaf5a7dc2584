/*
 * Builds the gift panel's footer bar inside one frame: a coin-balance pill at the start, a page
 * indicator in the center and a purchase pill at the end. coinsAmount and
 * viewPagerIndicatorBinding are only assigned inside createView, so they must not be read before
 * it runs. Taps on the two pills go to primaryAction and secondaryAction. Both default to no-ops
 * and can be replaced at any time.
 */
package app.chat.gift

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.views.createRoundedBackground as createBackgroundCorners
import app.ui.views.createBackgroundSelector
import app.ui.views.getLatoBoldTypeface
import com.videochat.olivelite.R
import com.videochat.olivelite.databinding.ChatEmojiPagerIndicatorBinding
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * itemHeight is in pixels. It sets the height of every child, and half of it sets the pill corner
 * radii. For example, 66 px gives 33 px radii and fully round ends.
 */
class EmojiFooterUi(private val itemHeight: Int) : AnkoComponent<Context> {

    lateinit var coinsAmount: TextView

    lateinit var viewPagerIndicatorBinding: ChatEmojiPagerIndicatorBinding

    var primaryAction: () -> Unit = {}
    var secondaryAction: () -> Unit = {}

    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        frameLayout {
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                background = createBackgroundCorners(ContextCompat.getColor(context, R.color.text_dark_cerulean), 0f,
                    itemHeight / 2f, itemHeight / 2f, 0f)

                padding = dip(12)

                textView {
                    textResource = R.string.gift_footer_my_coins
                    textSize = 13.3f
                    textColorResource = R.color.white

                    typeface = getLatoBoldTypeface(this)
                }.lparams(wrapContent, wrapContent)

                imageView {
                    adjustViewBounds = true
                    setImageResource(R.drawable.ic_coin)
                }.lparams(dip(16), dip(16))

                // No text is set here, so the balance stays empty until something assigns it
                // through this field.
                coinsAmount = textView {
                    textSize = 13.3f
                    textColorResource = R.color.white

                    typeface = getLatoBoldTypeface(this)
                }.lparams {
                    marginStart = context.dip(3)
                }

                // The lambda reads primaryAction on each click, so a value assigned after
                // createView still takes effect.
                setOnClickListener { primaryAction() }
            }.lparams(wrapContent, itemHeight)

            // The page indicator comes from an inflated layout and is added as a child here
            viewPagerIndicatorBinding = ChatEmojiPagerIndicatorBinding.inflate(context.layoutInflater)
            // ankoView adds the already inflated binding root instead of creating a new view, and
            // the 0 asks for no theme override. A generated id gives the indicator a unique id
            // within the hierarchy.
            ankoView({ viewPagerIndicatorBinding.root }, 0) {
                id = View.generateViewId()
            }.lparams(dip(30), itemHeight, Gravity.CENTER)

            linearLayout {
                gravity = Gravity.CENTER

                padding = dip(8)

                // A radius of half the item height makes this button's ends fully round.
                background = createBackgroundSelector(this, R.color.pink_red, R.color.pink_red_dark, itemHeight / 2f)

                imageView {
                    setImageResource(R.drawable.ic_coin)
                }.lparams(dip(16), dip(16))

                textView {
                    textSize = 13.3f
                    setText(R.string.gift_footer_purchase)
                    textColorResource = R.color.white

                    typeface = getLatoBoldTypeface(this)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = dip(5)
                    marginEnd = dip(6)
                }

                // Like the balance pill, this reads secondaryAction at click time rather than
                // capturing it once.
                setOnClickListener { secondaryAction() }
            }.lparams(wrapContent, itemHeight, Gravity.END) { marginEnd = dip(15) }
        }
    }
}
