package app.emoji.catalog

import app.chat.model.ChatEmoji
import app.messaging.repository.RepositoryTag
import com.videochat.olivelite.R

/**
 * Fixed catalogue of 24 chat emoji. Ids run from 1000 to 1023 in list order. Nothing here checks
 * that ids are unique, so a new entry needs an unused id. The list is built once per instance and
 * cannot be changed afterwards.
 */
class EmojiCatalog : RepositoryTag {
    // id, preview drawable resource, animation resource
    val items: List<ChatEmoji> = listOf(
        ChatEmoji(1000, 2131230935, R.raw.chat_emoji_heartbeats),
        ChatEmoji(1001, 2131230932, R.raw.chat_emoji_like),
        ChatEmoji(1002, 2131230930, R.raw.chat_emoji_love),
        ChatEmoji(1003, 2131230934, R.raw.chat_emoji_laugh),
        ChatEmoji(1004, 2131230925, R.raw.chat_emoji_cry),
        ChatEmoji(1005, 2131230929, R.raw.chat_emoji_anger),
        ChatEmoji(1006, 2131230931, R.raw.chat_emoji_kiss),
        ChatEmoji(1007, 2131230933, R.raw.chat_emoji_lips),
        ChatEmoji(1008, 2131230928, R.raw.chat_emoji_sweets),
        ChatEmoji(1009, 2131230924, R.raw.chat_emoji_glinking_glasses),
        ChatEmoji(1010, 2131230921, R.raw.chat_emoji_condoms),
        ChatEmoji(1011, 2131230919, R.raw.chat_emoji_age_18),
        ChatEmoji(1012, 2131230940, R.raw.chat_emoji_celebration),
        ChatEmoji(1013, 2131230920, R.raw.chat_emoji_happy_birthday),
        ChatEmoji(1014, 2131230938, R.raw.chat_emoji_flight),
        ChatEmoji(1015, 2131230941, R.raw.chat_emoji_shopping),
        ChatEmoji(1016, 2131230922, R.raw.chat_emoji_ghost),
        ChatEmoji(1017, 2131230927, R.raw.chat_emoji_dog),
        ChatEmoji(1018, 2131230923, R.raw.chat_emoji_cat),
        ChatEmoji(1019, 2131230926, R.raw.chat_emoji_dislike),
        ChatEmoji(1020, 2131230936, R.raw.chat_emoji_cashout),
        ChatEmoji(1021, 2131230942, R.raw.chat_emoji_wow),
        ChatEmoji(1022, 2131230937, R.raw.chat_emoji_pepper),
        ChatEmoji(1023, 2131230939, R.raw.chat_emoji_what)
    )
}
