/*
 * Builds a Cicerone screen keyed "LanleNix" that opens UnbanMatchingFragment for a temporary ban.
 */
package app.flow

import android.os.Bundle
import app.lanlenix.UnbanMatchingFragment
import com.video.chat.network.ServerErrors
import com.github.terrakok.cicerone.androidx.FragmentScreen

/**
 * Each time the fragment is created, the ban's start and end go into its arguments under
 * "ban_start" and "ban_end".
 */
class UnbanScreen(data: ServerErrors.UserBanedTemp) : FragmentScreen by FragmentScreen("LanleNix", fragmentCreator = {
    val fragment = UnbanMatchingFragment()
    val bundle = Bundle()
    bundle.putSerializable("ban_start", data.start)
    bundle.putSerializable("ban_end", data.end)
    fragment.arguments = bundle
    fragment
})
