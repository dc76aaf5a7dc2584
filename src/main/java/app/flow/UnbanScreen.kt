package app.flow

import android.os.Bundle
import app.lanlenix.LanleNixFragment
import com.video.chat.network.ServerErrors
import d.h.a.a.n.d_2

class UnbanScreen(data: ServerErrors.UserBanedTemp) : d_2("LanleNix", {
    val fragment = LanleNixFragment()
    val bundle = Bundle()
    /**
     * Only the ban's start and end dates are passed to the fragment.
     */
    bundle.putSerializable("ban_start", data.startDate)
    bundle.putSerializable("ban_end", data.endDate)
    fragment.arguments = bundle
    fragment
})
