package app.chat.model2

/**
 * Delivery state of an InstantMessage. Stored by ordinal (StatusConverter), so new constants go last.
 */
enum class MessageStatus { CREATED, PENDING, SENDING, SENT, NOT_SENT, NOT_DELIVERY, FAILED, READ, RECEIVED }
