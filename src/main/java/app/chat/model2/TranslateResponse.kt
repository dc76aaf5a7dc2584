package app.chat.model2

import com.google.gson.annotations.SerializedName

/**
 * Reply of POST /translate; detectedLanguage is the language the server found in the text.
 */
data class TranslateResponse(
    @SerializedName("translatedText") val translatedText: String,
    @SerializedName("detectedLanguage") val detectedLanguage: String?
)
