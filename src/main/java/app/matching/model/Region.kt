package app.matching.model

import com.google.gson.annotations.SerializedName

enum class Region(val strName: String) {

    @SerializedName("Global")
    Global("Global"),

    @SerializedName("North America")
    NorthAmerica("North America"),

    @SerializedName("South America")
    SouthAmerica("South America"),

    @SerializedName("Europe")
    Europe("Europe"),

    @SerializedName("Asia")
    Asia("Asia"),

    @SerializedName("Africa")
    Africa("Africa"),

    @SerializedName("Middle East")
    MiddleEast("Middle East"),

    @SerializedName("Rest of the World")
    RestOfTheWorld("Rest of the World")
}
