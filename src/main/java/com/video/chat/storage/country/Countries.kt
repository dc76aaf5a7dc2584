/*
 * Process-wide holder for country data: the name map filled by CountryLoader and a pictures URL.
 */
package com.video.chat.storage.country

import com.google.gson.annotations.SerializedName

object Countries {

    data class Country(
        @SerializedName("name")
        val name: String?,
        @SerializedName("code")
        val code: String?
    )

    @JvmField var picturesUrl: String? = null
    lateinit var countryNames: HashMap<String, Country>
}
