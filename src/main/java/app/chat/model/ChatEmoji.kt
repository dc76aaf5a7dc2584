/*
 * Serializable emoji value pairing a code with its icon and audio resource ids.
 */
package app.chat.model

import java.io.Serializable

data class ChatEmoji(val code: Int, val iconRes: Int, val audioRes: Int) : Serializable
