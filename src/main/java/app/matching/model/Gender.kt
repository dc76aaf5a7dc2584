package app.matching.model

import app.network.util.StringValue
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.video.chat.network.adapters.EnumByValueAdapter

@JsonAdapter(EnumByValueAdapter::class)
enum class Gender(override val value: String) : StringValue {

    @SerializedName("")
    All(""),

    @SerializedName("male")
    Boys("male"),

    @SerializedName("female")
    Girls("female");

    companion object
}
