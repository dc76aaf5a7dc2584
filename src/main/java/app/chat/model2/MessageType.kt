package app.chat.model2

/**
 * Kind of an InstantMessage. Stored by ordinal (MessageTypeConverter), so new constants go last.
 */
enum class MessageType { TEXT, GIFT, VIDEO_CALL, MISSED_CALL }
