/*
 * Stores and reads one boolean under a fixed key; saving goes through the edit helper, which
 * commits synchronously.
 */
package com.cyvafen.pesa.preferences

import android.content.SharedPreferences

class BooleanPreference(private val preferences: SharedPreferences, private val key: String) {

    fun save(value: Boolean) {
        preferences.edit {
            putBoolean(key, value)
        }
    }

    fun retrieve(default: Boolean = false) = preferences.getBoolean(key, default)

}
