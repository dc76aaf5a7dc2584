/*
 * Gives subclasses typed delegated properties that are backed by one private SharedPreferences
 * file per store, and each subclass supplies that file's name. Each nested property class maps to
 * one key. It reads with a fixed fallback when the key is absent and writes through an editor with
 * apply(). Dates are stored as Gson JSON strings.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.util.Date
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class PreferenceStore(
    context: Context
) {
    abstract fun getPreferencesName(): String

    /**
     * This is lazy so that the abstract getPreferencesName() is not called from the base
     * constructor, before subclass fields exist. It opens the file through the application context
     * rather than the context that was passed in.
     */
    private val preferences: SharedPreferences by lazy {
        context.applicationContext.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE)
    }

    /**
     * Only key chooses the stored entry; the delegated property's own name is ignored. Two
     * properties given the same key therefore share one value.
     */
    sealed class PreferenceProperty<T>(protected val key: String) : ReadWriteProperty<PreferenceStore, T> {
        //Booleans
        class BooleanProperty(key: String, private val value: Boolean) : PreferenceProperty<Boolean>(key) {
            override fun getValue(thisRef: PreferenceStore, property: KProperty<*>): Boolean {
                // Here value is the default returned when the key is missing. The setter's
                // parameter shadows it, so a write never changes the default.
                return thisRef.preferences.getBoolean(key, value)
            }

            override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: Boolean) {
                thisRef.preferences.edit().putBoolean(key, value).apply()
            }
        }

        //Integers
        class IntProperty(key: String) : PreferenceProperty<Int>(key) {
            override fun getValue(thisRef: PreferenceStore, property: KProperty<*>): Int {
                // A key that was never written reads as 0.
                return thisRef.preferences.getInt(key, 0)
            }

            override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: Int) {
                thisRef.preferences.edit().putInt(key, value).apply()
            }
        }

        //Strings
        class StringProperty(key: String) : PreferenceProperty<String>(key) {
            override fun getValue(thisRef: PreferenceStore, property: KProperty<*>): String {
                return thisRef.preferences.getString(key, "")!!
            }

            override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: String) {
                thisRef.preferences.edit().putString(key, value).apply()
            }
        }

        //Dates
        class DateProperty(key: String, private val gson: Gson) : PreferenceProperty<Date>(key) {
            override fun getValue(thisRef: PreferenceStore, property: KProperty<*>): Date {
                // A null default lets an absent key be told apart. Both an absent key and JSON
                // that Gson parses to null give Date(0), the epoch.
                val value = thisRef.preferences.getString(key, null)
                return if (value != null) {
                    gson.fromJson(value, Date::class.java) ?: Date(0)
                } else {
                    Date(0)
                }
            }

            override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: Date) {
                // Reading back depends on the same Gson date format that was used to write.
                thisRef.preferences.edit().putString(key, gson.toJson(value)).apply()
            }
        }
    }
}
