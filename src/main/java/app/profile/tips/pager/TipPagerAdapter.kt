package app.profile.tips.pager

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.profile.tips.model.Tip
import com.videochat.olivelite.R
import j2.n.b.p
import j2.n.b.t
import s2.s
import java.util.ArrayList

class TipPagerAdapter(fragmentManager: p): t(fragmentManager), t2.b.c.d.a {

    override fun H1(): t2.b.c.a = s.k()

    private val tipsList: ArrayList<Tip> = ArrayList()

    /**
     * The page order follows the add order, so c() reports 8 pages. Tip's components are read
     * positionally as title text, icon and description.
     */
    init{
        tipsList.add(Tip(R.string.profile_tip_title_matches, 2131231027, R.string.profile_tip_description_matches))
        tipsList.add(Tip(R.string.profile_tip_title_no_ads, 2131231254, R.string.profile_tip_description_no_ads))
        tipsList.add(Tip(R.string.profile_tip_title_rear_camera, 2131231044, R.string.profile_tip_description_rear_camera))
        tipsList.add(Tip(R.string.profile_tip_title_location, 2131231134, R.string.profile_tip_description_location))
        tipsList.add(Tip(R.string.profile_tip_title_private_call, 2131231179, R.string.profile_tip_description_private_call))
        tipsList.add(Tip(R.string.profile_tip_title_likes, 2131231139, R.string.profile_tip_description_likes))
        tipsList.add(Tip(R.string.profile_tip_title_read_receipt, 2131231253, R.string.profile_tip_description_read_receipt))
        tipsList.add(Tip(R.string.profile_tip_title_change_username, 2131231310, R.string.profile_tip_description_change_username))
    }

    override fun h(): Parcelable? = null

    override fun c() = tipsList.size

    /**
     * page must lie in 0 until c(), or tipsList[page] throws IndexOutOfBoundsException.
     */
    override fun k(page: Int): Fragment {
        val (titleTextRes, titleIconRes, descriptionTextRes) = tipsList[page]
        return TipPageFragment().apply {
            // The ids travel as fragment arguments, which Android keeps when it recreates the
            // fragment.
            arguments = Bundle().also {
                it.putInt(TipPageFragment.TITLE_TEXT_RES, titleTextRes)
                it.putInt(TipPageFragment.TITLE_ICON_RES, titleIconRes)
                it.putInt(TipPageFragment.BODY_TEXT_RES, descriptionTextRes)
            }
        }
    }
}
