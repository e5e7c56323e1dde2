/*
 * Wraps one SharedPreferences string key with caller-supplied converters between T and its stored
 * text, logging each save and read at debug level. Logged values pass through
 * loggedValueTransformer, while the stored text comes only from the toString argument.
 */
package com.cyvafen.pesa.preferences

import android.content.SharedPreferences
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

open class StringPreference<T>(private val preferences: SharedPreferences,
                          private val key: String,
                          private val loggedValueTransformer: (String?) -> String = { it.toString() }) {
    private val tag by lazy { Tag(Layer.UNSPECIFIED, this) }
    private val retrieveTag = tag.method("retrieve")

    fun save(value: T, toString: (T) -> String) {
        tag.method("save").logDebug {
            "Saving preference value '${loggedValueTransformer(value?.toString())}' under key '$key'"
        }
        preferences.edit {
            putString(key, toString(value))
        }
    }

    fun retrieve(default: () -> T, parse: (String) -> T): T {
        retrieveTag.logDebug { "Retrieving preference value from key '$key'" }
        // A missing key and a stored empty string both read as "", so both fall back to default();
        // for example, with nothing saved, default() is returned and parse is never called.
        val saved = preferences.getString(key, "")!!
        return if (saved.isEmpty()) default().also { value ->
            retrieveTag.logDebug {
                "Not having found any preference value under key '$key' returning default fallback: '$value'"
            }
        } else parse(saved).also { value ->
            retrieveTag.logDebug {
                "Retrieved preference value '${loggedValueTransformer(value?.toString())}' from key '$key'"
            }
        }
    }
}
