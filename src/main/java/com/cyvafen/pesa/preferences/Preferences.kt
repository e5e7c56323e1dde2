/*
 * Shared SharedPreferences helpers: an edit wrapper that commits and logs failures, plus Gson
 * conversions from JSON text or maps into typed objects.
 */
package com.cyvafen.pesa.preferences

import android.content.SharedPreferences
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

fun SharedPreferences.edit(function: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    editor.function()
    // commit writes synchronously and returns false on failure; the failure is only logged, so
    // callers continue as if the value were saved.
    if (!editor.commit()) {
        Tag(Layer.INTERACTOR, editor).logError {
            "Failed to save user preference for an unknown reason"
        }
    }
}

inline fun<reified T> fromJson(json: String): T {
    return GsonBuilder().setPrettyPrinting().create().fromJson(json, object: TypeToken<T>() {}.type)
}

/**
 * Converts through a JSON round trip, so map keys are matched to fields the way Gson names them.
 */
fun <T> mapToObject(map: Map<String, Any>?, type: Class<T>): T? {
    return if (map == null) null else {
        val gson = GsonBuilder().setPrettyPrinting().create()
        val json = gson.toJson(map)

        val obj: T = gson.fromJson(json, type)

        obj
    }
}
