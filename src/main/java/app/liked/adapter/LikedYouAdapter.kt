/*
 * Displays a list of LikedYou entries in a RecyclerView as profile cards, with an optional loading
 * row at the end and a blurred mode that hides the avatar, name and country. Callers append
 * entries with addItem. While loadingVisible is set, the last entry in items is drawn as the
 * loading row. removeLastIfInvalid clears that flag and drops the last entry if its user id is
 * unusable. Every bind tells lastItemVisibleListener whether the bound position is the last one.
 * isBlurred is read in onBindViewHolder, so changing it only affects rows bound after the change.
 */
package app.liked.adapter

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.recycler.decor.BaseViewHolder
import app.social.model.Gender
import app.social.model.LikedYou
import app.ui.base.Action
import utils.UiUtils
import app.ui.views.AgeCalculator
import app.ui.views.createAvatarPlaceholderWhite
import app.ui.views.createBackgroundRounded
import app.ui.views.loadImage
import com.video.chat.storage.country.Countries
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoContext
import java.util.Date

class LikedYouAdapter(
    private val userClickListener: Action<LikedYouItem.LikedUser>,
    private val lastItemVisibleListener: ToggleListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Profile rows use type 1, which keeps them apart from LOADING_VIEW_TYPE 0.
     */
    private val itemViewType = 1
    val items = mutableListOf<LikedYou>()
    var loadingVisible = false
    var isBlurred = false

    override fun getItemCount(): Int = items.size

    /**
     * The loading row takes up a real slot in items, because getItemCount counts only items. For
     * example, with 5 items and loadingVisible set, position 4 gets LOADING_VIEW_TYPE and
     * positions 0 to 3 get type 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (loadingVisible) {
            return if (position == this.items.size - 1) {
                LOADING_VIEW_TYPE
            } else {
                itemViewType
            }
        }
        return itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both holder types built in onCreateViewHolder extend BaseViewHolder<LikedYou>, so the
        // cast holds for holders this adapter creates.
        val item = holder as BaseViewHolder<LikedYou>
        if (item is ProfileViewHolder) {
            // The flag has to be set before bind, because bind reads it.
            item.isBlurred = isBlurred
        }
        item.bind(items[position], position)
        // This runs on every bind, rebinds included, and passes true only for the final position.
        val isLastItem = position == this.itemCount - 1
        lastItemVisibleListener.onSelectionChanged(isLastItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return with(parent.context) {
            when (viewType) {
                LOADING_VIEW_TYPE -> {
                    val loadingView = LoadingItemView()
                    loadingView.createView(AnkoContext.create(this, parent, false))
                    LoadingViewHolder(loadingView)
                }
                itemViewType -> {
                    val cardView = LikedYouCardView()
                    cardView.createView(AnkoContext.create(this, parent, false))
                    ProfileViewHolder(cardView, userClickListener)
                }
                else -> {
                    val cardView = LikedYouCardView()
                    cardView.createView(AnkoContext.create(this, parent, false))
                    ProfileViewHolder(cardView, userClickListener)
                }
            }
        }
    }

    /**
     * Only the appended position is notified, so existing rows are not rebound.
     */
    fun addItem(likedYou: LikedYou) {
        items.add(likedYou)
        notifyItemInserted(items.size - 1)
    }

    /**
     * Expects at least one item. With an empty list, index -1 is read and the call throws.
     */
    fun removeLastIfInvalid() {
        // From now on getItemViewType treats the last position as a profile row, but only rows
        // that get rebound pick up that change.
        loadingVisible = false
        val lastItemPosition = items.size - 1
        val item = items[lastItemPosition]
        val userId = item.user?.userId
        // The entry is removed when the user is null, the id is blank, or the id is exactly "0".
        // For example, an id of "0" is removed and "42" is kept.
        if (userId == "0" || userId.isNullOrBlank()) {
            items.removeAt(lastItemPosition)
            notifyItemRemoved(lastItemPosition)
        }
    }

    class ProfileViewHolder(
        private val content: LikedYouCardView,
        val userClickListener: Action<LikedYouItem.LikedUser>
    ) : BaseViewHolder<LikedYou>(content.rootView) {
        var item: LikedYou? = null
        var isBlurred = false
        override fun <T> bind(item: T, position: Int) {
            if (item is LikedYou) {
                // This snapshot is used for the whole bind and is also handed to the click
                // listener.
                val isBlur = isBlurred
                this.item = item
                (content.nameView.layoutParams as LinearLayout.LayoutParams).let { nameParams->

                    (content.countryNameView.layoutParams as LinearLayout.LayoutParams).let { cityParams ->
                        if (isBlur) {
                            // In blurred mode the avatar gets a fixed drawable and the text is
                            // cleared. Rounded bars of set dp sizes (70x10 for the name, 55x8 for
                            // the country) take the text's place.
                            UiUtils.setImageResource(content.avatarView, R.drawable.ava_f2)
                            content.nameView.text = ""
                            content.countryNameView.text = ""
                            content.nameView.background = createBackgroundRounded(
                                content.nameView,
                                R.color.white,
                                UiUtils.dpToPx(content.nameView.context, 4)
                            )
                            content.countryNameView.background = createBackgroundRounded(
                                content.nameView,
                                R.color.white,
                                UiUtils.dpToPx(content.nameView.context, 4)
                            )
                            nameParams.width = UiUtils.dpToPx(content.rootView.context, 70)
                            nameParams.height = UiUtils.dpToPx(content.rootView.context, 10)
                            nameParams.bottomMargin = UiUtils.dpToPx(content.rootView.context, 5)
                            cityParams.width = UiUtils.dpToPx(content.rootView.context, 55)
                            cityParams.height = UiUtils.dpToPx(content.rootView.context, 8)
                            // These backgrounds replace the ones set just above, so the bars end
                            // up in the 70 and 43 translucent whites.
                            content.nameView.background = createBackgroundRounded(
                                content.rootView,
                                R.color.white_transparent_70,
                                UiUtils.dpToPx(content.nameView.context, 5)
                            )
                            content.countryNameView.background = createBackgroundRounded(
                                content.rootView,
                                R.color.white_transparent_43,
                                UiUtils.dpToPx(content.nameView.context, 4)
                            )
                        } else {
                            // If the user or gender is missing, the placeholder uses
                            // Gender.UNKNOWN.
                            content.avatarView.loadImage(item.user?.avatar?.picture,
                                placeholder = content.avatarView.createAvatarPlaceholderWhite(item.user?.getGender() ?: Gender.UNKNOWN, content.avatarView.width))
                            // A missing user or name shows up as the text "null". A missing
                            // birthday falls back to the current date.
                            content.nameView.text =
                                "${item.user?.name}, ${AgeCalculator.getAge(item.user?.birthday ?: Date())}"
                            val geo = item.user?.geo
                            content.countryNameView.text =
                                if (geo != null) {
                                    // Unknown geo keys give an empty country text, and so does a
                                    // null geo.
                                    Countries.countryNames[geo]?.name ?: ""
                                } else ""
                            // A recycled holder may still have blurred sizes and backgrounds, so
                            // they are reset here.
                            nameParams.width = WRAP_CONTENT
                            nameParams.height = WRAP_CONTENT
                            nameParams.height = WRAP_CONTENT
                            cityParams.width = WRAP_CONTENT
                            cityParams.height = WRAP_CONTENT
                            nameParams.bottomMargin = UiUtils.dpToPx(content.rootView.context, 2)
                            content.nameView.background = null
                            content.countryNameView.background = null
                        }
                        // Assigning layoutParams back makes the view request a new layout, so the
                        // size changes above take effect.
                        content.nameView.layoutParams = nameParams
                        content.countryNameView.layoutParams = cityParams
                        // A new listener is made on each bind, carrying this holder and the blur
                        // snapshot.
                        content.avatarView.setOnClickListener(LikeClickListener(this, isBlur))
                    }
                }
            }

        }

        override fun bindItem() {
        }
    }

    class LoadingViewHolder(private val loadingLayout: LoadingItemView) :
        BaseViewHolder<LikedYou>(loadingLayout.rootView) {
        override fun <T> bind(item: T, position: Int) {
            // The loading row ignores its item and restarts the animation on every bind.
            loadingLayout.loadingView.playAnimation()
        }

        override fun bindItem() {
        }
    }

    companion object {
        // View type of the trailing loading indicator row
        private const val LOADING_VIEW_TYPE = 0
    }

}
