/*
 * Shows PremiumFeatureData items in a RecyclerView, choosing one of five card layouts for each
 * item. getItemViewType turns an item's feature, anchored flag and user into a type code,
 * onCreateViewHolder builds the matching Anko layout and holder for that code, and
 * onBindViewHolder hands the item to the holder's bind. Callers fill the public items list
 * directly; changing it does not notify the adapter by itself. The coroutine scope given to the
 * adapter is shared by every countdown holder, which launches its timer coroutines in it.
 */
package app.premium.features

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.views.getGenderDrawable
import app.ui.views.loadCircleImageDefaults
import app.social.model.Gender
import com.video.chat.storage.country.Countries
import app.premium.shared.flow.feature.PremiumFeature
import app.premium.shared.flow.feature.PremiumFeatureData
import app.premium.banner.BackgroundTextLayout
import app.premium.banner.ImageAvatarLayout
import app.premium.banner.ImageTextButtonLayout
import app.premium.banner.ImageTextLayout
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import utils.UiUtils

class PremiumFeaturesAdapter(private val coroutineScope: CoroutineScope) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by position in getItemCount, getItemViewType and onBindViewHolder, so it must not
     * change without a matching adapter notify.
     */
    val items = mutableListOf<PremiumFeatureData>()

    override fun getItemCount(): Int = items.size

    /**
     * These codes must match between getItemViewType and onCreateViewHolder; any other value,
     * including 0, gets the default title/body/icon holder.
     */
    private val genderType = 1
    private val matchLimitType = 2
    private val premiumTipType = 3
    private val switchLocationType = 5

    /**
     * Branch order matters: GENDER wins whatever its anchored flag, MATCH_LIMIT and
     * SWITCH_LOCATION count only when anchored, and any other anchored item with a user becomes
     * the avatar card. For example, an unanchored MATCH_LIMIT item gets 0, and an anchored
     * SWITCH_LOCATION item with no user still gets switchLocationType.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].feature == PremiumFeature.GENDER) {
            genderType
        } else if (items[position].feature == PremiumFeature.MATCH_LIMIT && items[position].isAnchored) {
            matchLimitType
        } else if (items[position].feature == PremiumFeature.SWITCH_LOCATION && items[position].isAnchored) {
            switchLocationType
        } else if (items[position].isAnchored && items[position].user != null) {
            premiumTipType
        } else 0
    }

    /**
     * The cast holds because every holder that onCreateViewHolder returns extends
     * PremiumViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PremiumViewHolder).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == genderType) {
            // apply runs createView before the holder's constructor reads ui.rootView.
            TitleBodyViewHolder(BackgroundTextLayout().apply { createView(AnkoContext.create(parent.context, parent)) })
        } else if (viewType == matchLimitType) {
            CountdownViewHolder(ImageTextButtonLayout().apply { createView(AnkoContext.create(parent.context, parent)) }, coroutineScope)
        } else if (viewType == switchLocationType) {
            // Uses the same layout class as the default branch but binds the anchored fields
            // instead.
            CountryViewHolder(ImageTextLayout().apply { createView(AnkoContext.create(parent.context, parent)) })
        } else if (viewType == premiumTipType) {
            AvatarViewHolder(ImageAvatarLayout().apply { createView(AnkoContext.create(parent.context, parent)) })
        } else {
            TitleBodyIconViewHolder(ImageTextLayout().apply { createView(AnkoContext.create(parent.context, parent)) })
        }
    }

    abstract class PremiumViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(data: PremiumFeatureData)
    }

    class TitleBodyViewHolder(private val ui: BackgroundTextLayout) : PremiumViewHolder(ui.rootView) {
        override fun bind(data: PremiumFeatureData) {
            // A null field skips its setText, so a recycled view keeps the text of the item it
            // showed before.
            data.title?.let { ui.title.setText(it) }
            data.body?.let { ui.body.setText(it) }
        }
    }

    class TitleBodyIconViewHolder(private val ui: ImageTextLayout) : PremiumViewHolder(ui.rootView) {
        override fun bind(data: PremiumFeatureData) {
            data.title?.let { ui.title.setText(it) }
            data.body?.let { UiUtils.setTextRes(ui.body, it) }
            data.icon?.let { ui.imageView.setImageResource(it) }
        }
    }

    class AvatarViewHolder(private val ui: ImageAvatarLayout): PremiumViewHolder(ui.rootView) {
        override fun bind(data: PremiumFeatureData) {
            data.titleAnchored?.let { ui.title.setText(it) }
            // bodyAnchored is a format string resource; the user's name fills it, with the literal
            // "user" when the user or name is null.
            data.bodyAnchored?.let { ui.body.setText(ui.body.context.getString(it, data.user?.name?: "user")) }
            data.backgroundAnchored?.let { ui.imageView.setImageResource(it) }
            data.iconAnchored?.let { ui.badgeView.setImageResource(it) }
            val imageUrl = data.user?.avatar?.picture
            // The placeholder follows the user's gender, falling back to UNKNOWN when there is no
            // user or no gender.
            ui.avatarView.loadCircleImageDefaults(imageUrl,
                    placeholder = getGenderDrawable(ui.avatarView.context, data.user?.getGender()?: Gender.UNKNOWN))
        }
    }

    class CountryViewHolder(private val ui: ImageTextLayout) : PremiumViewHolder(ui.rootView) {
        override fun bind(data: PremiumFeatureData) {
            data.titleAnchored?.let { ui.title.setText(it) }
            // The geo code is looked up in Countries.countryNames; a missing user, geo or entry
            // gives an empty string in the format.
            data.bodyAnchored?.let { ui.body.setText(ui.body.context.getString(it, data.user?.geo?.let { geo -> Countries.countryNames[geo]?.name } ?: "")) }
            data.backgroundAnchored?.let { ui.imageView.setImageResource(it) }
        }
    }

    class CountdownViewHolder(private val ui: ImageTextButtonLayout, private val coroutineScope: CoroutineScope) : PremiumViewHolder(ui.rootView) {
        /**
         * Kept so a rebind cancels the old timer first; otherwise two coroutines would write to
         * the same button.
         */
        private var countdownJob: Job? = null

        override fun bind(data: PremiumFeatureData) {
            data.title?.let { ui.title.setText(it) }
            data.body?.let { ui.body.setText(it) }
            data.icon?.let { ui.imageView.setImageResource(it) }

            countdownJob?.cancel()
            countdownJob = coroutineScope.launch {
                // Seconds left until the next UTC midnight, e.g. at 22:30:15 UTC: 86400 - 79200 -
                // 1800 - 15 = 5385, shown as 01:29:45.
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                // Get time in seconds
                val totalSeconds = 24 * 60 * 60 - calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 - calendar.get(Calendar.MINUTE) * 60 - calendar.get(Calendar.SECOND)
                var timeSeconds = totalSeconds

                // Counts down by one per one-second delay instead of re-reading the clock, and
                // stops on cancellation or when zero is reached, so 00:00:00 is never shown.
                while (isActive && timeSeconds > 0) {
                    val hours = String.format("%02d", timeSeconds / 3600)
                    val minutes = String.format("%02d", (timeSeconds % 3600) / 60)
                    val seconds = String.format("%02d", timeSeconds % 60)
                    ui.buttonView.setText("$hours:$minutes:$seconds")
                    delay(1000)
                    timeSeconds--
                }
            }
        }
    }
}
