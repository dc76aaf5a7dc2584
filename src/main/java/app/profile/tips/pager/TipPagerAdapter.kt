/*
 * Supplies the pages of a tip pager from a fixed list of Tip entries built once in init. getItem
 * turns the entry at a page into a new TipPageFragment. That fragment's arguments carry the
 * entry's three resource ids under the fragment's keys, and getCount reports the list size.
 */
package app.profile.tips.pager

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.profile.tips.model.Tip
import com.videochat.olivelite.R
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import java.util.ArrayList

class TipPagerAdapter(fragmentManager: FragmentManager): FragmentStatePagerAdapter(fragmentManager), KoinComponent {

    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * The list is filled only in init and never changed afterwards, so the page count stays fixed.
     */
    private val tipsList: ArrayList<Tip> = ArrayList()

    /**
     * The page order follows the add order, so getCount() reports 8 pages. Tip's components are read
     * positionally as title text, icon and description.
     */
    init{
        tipsList.add(Tip(R.string.profile_tip_title_matches, R.drawable.tip_matches_image, R.string.profile_tip_description_matches))
        tipsList.add(Tip(R.string.profile_tip_title_no_ads, R.drawable.tip_no_ads_image, R.string.profile_tip_description_no_ads))
        tipsList.add(Tip(R.string.profile_tip_title_rear_camera, R.drawable.tip_rear_camera_image, R.string.profile_tip_description_rear_camera))
        tipsList.add(Tip(R.string.profile_tip_title_location, R.drawable.tip_location_image, R.string.profile_tip_description_location))
        tipsList.add(Tip(R.string.profile_tip_title_private_call, R.drawable.tip_private_call_image, R.string.profile_tip_description_private_call))
        tipsList.add(Tip(R.string.profile_tip_title_likes, R.drawable.tip_likes_image, R.string.profile_tip_description_likes))
        tipsList.add(Tip(R.string.profile_tip_title_read_receipt, R.drawable.tip_read_receipt_image, R.string.profile_tip_description_read_receipt))
        tipsList.add(Tip(R.string.profile_tip_title_change_username, R.drawable.tip_change_username_image, R.string.profile_tip_description_change_username))
    }

    /**
     * Returning null saves no fragment states, so there is no page state to restore after
     * recreation.
     */
    override fun saveState(): Parcelable? = null

    override fun getCount() = tipsList.size

    /**
     * page must lie in 0 until getCount(), or tipsList[page] throws IndexOutOfBoundsException.
     */
    override fun getItem(page: Int): Fragment {
        // For example, page 2 yields the rear camera title, image and description ids.
        val (titleTextRes, titleIconRes, descriptionTextRes) = tipsList[page]
        // A new fragment is built on each call; nothing is cached in this adapter.
        return TipPageFragment().apply {
            arguments = Bundle().also {
                it.putInt(TipPageFragment.TITLE_TEXT_RES, titleTextRes)
                it.putInt(TipPageFragment.TITLE_ICON_RES, titleIconRes)
                it.putInt(TipPageFragment.BODY_TEXT_RES, descriptionTextRes)
            }
        }
    }
}
