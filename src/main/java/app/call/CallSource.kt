/*
 * Screen a call is started from, sent to the call API as its value string; Gson reads and writes
 * it by that value through EnumByValueAdapter.
 */
package app.call

import app.network.util.StringValue
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.video.chat.network.adapters.EnumByValueAdapter

@JsonAdapter(EnumByValueAdapter::class)
enum class CallSource( override val value: String) : StringValue {
    @SerializedName("goddessShopWindow")
    QUEEN_CALL("goddessShopWindow"),

    @SerializedName("friendsList")
    FRIEND_CALL("friendsList");

    companion object
}
