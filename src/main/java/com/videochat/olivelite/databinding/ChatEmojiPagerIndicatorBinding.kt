package com.videochat.olivelite.databinding

import android.view.LayoutInflater
import com.videochat.olivelite.R
import me.relex.circleindicator.CircleIndicator3

/** View binding of layout chat_emoji_pager_indicator (the build generates no bindings). */
class ChatEmojiPagerIndicatorBinding(val root: CircleIndicator3) {
    companion object {
        fun inflate(inflater: LayoutInflater) =
            ChatEmojiPagerIndicatorBinding(inflater.inflate(R.layout.chat_emoji_pager_indicator, null, false) as CircleIndicator3)
    }
}
