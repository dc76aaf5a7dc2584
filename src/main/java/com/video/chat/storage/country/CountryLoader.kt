/*
 * Reads the countries.json asset into memory in one piece and parses it with Gson into
 * Countries.countryNames. CountryMapToken supplies the map type, so each JSON key maps to a
 * Country.
 */
package com.video.chat.storage.country

import android.content.Context
import com.google.gson.Gson
import com.video.chat.storage.country.Countries.Country
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

internal class CountryLoader(
    private val context: Context
) {
    fun invokeSuspend() {
        try {
            val inputSteam: InputStream = context.getAssets().open("countries.json")
            // The buffer is sized by available(), and the single read below fills it.
            val size: Int = inputSteam.available()
            val buffer = ByteArray(size)
            inputSteam.read(buffer)
            inputSteam.close()
            val charset: Charset = Charset.forName("UTF-8")
            val json = String(buffer, charset)
            Countries.countryNames = Gson().fromJson<HashMap<String, Country>>(
                json,
                CountryMapToken().type
            )
        } catch (exception: IOException) {
            // On an IOException the stack trace is printed and this call leaves countryNames
            // unset, so reading that lateinit property then throws.
            exception.printStackTrace()
        }
    }
}
