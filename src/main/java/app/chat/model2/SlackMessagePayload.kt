package app.chat.model2

import com.google.gson.annotations.SerializedName

/**
 * Body of Slack's chat.postMessage: a message of Block Kit section blocks posted to a channel.
 */
data class SlackMessagePayload(
    @SerializedName("channel") val channel: String,
    @SerializedName("text") val text: String,
    @SerializedName("blocks") val blocks: List<SlackBlockContainer>
)

/** A section block; its fields are shown as text columns. */
data class SlackBlockContainer(
    @SerializedName("block_id") val blockId: String?,
    @SerializedName("text") val text: SlackTextBlock?,
    @SerializedName("fields") val fields: List<SlackTextBlock>,
    @SerializedName("type") val type: String = "section"
)

/** A Block Kit text object. */
open class SlackTextBlock(@SerializedName("type") val type: String, @SerializedName("text") val text: String)

class PlainTextBlock(text: String) : SlackTextBlock("plain_text", text)

/** Markdown text, so emoji codes such as :crown: show as the emoji. */
class CrownTextBlock(text: String) : SlackTextBlock("mrkdwn", text)
