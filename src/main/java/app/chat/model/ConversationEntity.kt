package app.chat.model

import app.social.model.UserEntity

/**
 * Only lastMessage and lastReadMessage can be reassigned; the other fields are fixed.
 */
data class ConversationEntity(

    val userId: String,

    val user: UserEntity,

    val profileId: String,

    var lastMessage: InstantMessageEntity,

    var lastReadMessage: InstantMessageEntity,

    val isMuted: Boolean,

    val isFavorite: Boolean,

    )
