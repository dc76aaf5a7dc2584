/*
 * Hands the generic HashMap type to Gson, which type erasure would otherwise hide.
 */
package com.video.chat.storage.country

import com.google.gson.reflect.TypeToken
import com.video.chat.storage.country.Countries.Country

class CountryMapToken : TypeToken<HashMap<String?, Country?>?>() {
}
