/*
 * Holds a fixed, ordered list of 24 chat emoji, each pairing a numeric id with a preview drawable
 * resource and an animation raw resource. The ids run from 1000 to 1023 in list order, so an
 * entry's id equals 1000 plus its index, for example index 5 is 1005 (anger). The list is built
 * once per instance and cannot be modified, so callers read it but cannot reorder or extend it.
 */
package app.emoji.catalog

import app.chat.model.ChatEmoji
import app.messaging.repository.RepositoryTag
import com.videochat.olivelite.R

/**
 * Implements RepositoryTag but adds no behaviour of its own; adding an emoji means adding both
 * resources and picking the next unused id, which would be 1024.
 */
class EmojiCatalog : RepositoryTag {
    // id, preview drawable resource, animation resource
    val items: List<ChatEmoji> = listOf(
        ChatEmoji(1000, R.drawable.chat_emoji_preview_heartbeats, R.raw.chat_emoji_heartbeats),
        ChatEmoji(1001, R.drawable.chat_emoji_preview_like, R.raw.chat_emoji_like),
        ChatEmoji(1002, R.drawable.chat_emoji_preview_love, R.raw.chat_emoji_love),
        ChatEmoji(1003, R.drawable.chat_emoji_preview_laugh, R.raw.chat_emoji_laugh),
        ChatEmoji(1004, R.drawable.chat_emoji_preview_cry, R.raw.chat_emoji_cry),
        ChatEmoji(1005, R.drawable.chat_emoji_preview_anger, R.raw.chat_emoji_anger),
        ChatEmoji(1006, R.drawable.chat_emoji_preview_kiss, R.raw.chat_emoji_kiss),
        ChatEmoji(1007, R.drawable.chat_emoji_preview_lips, R.raw.chat_emoji_lips),
        ChatEmoji(1008, R.drawable.chat_emoji_preview_sweets, R.raw.chat_emoji_sweets),
        ChatEmoji(1009, R.drawable.chat_emoji_preview_glinking_glasses, R.raw.chat_emoji_glinking_glasses),
        ChatEmoji(1010, R.drawable.chat_emoji_preview_condoms, R.raw.chat_emoji_condoms),
        ChatEmoji(1011, R.drawable.chat_emoji_preview_age_18, R.raw.chat_emoji_age_18),
        ChatEmoji(1012, R.drawable.chat_emoji_preview_celebration, R.raw.chat_emoji_celebration),
        ChatEmoji(1013, R.drawable.chat_emoji_preview_happy_birthday, R.raw.chat_emoji_happy_birthday),
        ChatEmoji(1014, R.drawable.chat_emoji_preview_flight, R.raw.chat_emoji_flight),
        ChatEmoji(1015, R.drawable.chat_emoji_preview_shopping, R.raw.chat_emoji_shopping),
        ChatEmoji(1016, R.drawable.chat_emoji_preview_ghost, R.raw.chat_emoji_ghost),
        ChatEmoji(1017, R.drawable.chat_emoji_preview_dog, R.raw.chat_emoji_dog),
        ChatEmoji(1018, R.drawable.chat_emoji_preview_cat, R.raw.chat_emoji_cat),
        ChatEmoji(1019, R.drawable.chat_emoji_preview_dislike, R.raw.chat_emoji_dislike),
        ChatEmoji(1020, R.drawable.chat_emoji_preview_cashout, R.raw.chat_emoji_cashout),
        ChatEmoji(1021, R.drawable.chat_emoji_preview_wow, R.raw.chat_emoji_wow),
        ChatEmoji(1022, R.drawable.chat_emoji_preview_pepper, R.raw.chat_emoji_pepper),
        ChatEmoji(1023, R.drawable.chat_emoji_preview_what, R.raw.chat_emoji_what)
    )
}
