package app.chat.model2

import com.google.gson.annotations.SerializedName

/**
 * Body of POST /translate: the text to translate and the language to translate it into.
 */
data class TranslateRequest(
    @SerializedName("targetLanguage") val targetLanguage: String,
    @SerializedName("content") val content: String
)
