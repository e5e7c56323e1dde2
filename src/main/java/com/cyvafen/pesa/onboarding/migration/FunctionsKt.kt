/*
 * Reads the registration state that the legacy app left in its preferences, and erases either all
 * of that data or only the registration keys. load maps AppPreferences getters into one
 * LegacyRegistrationPreferences and logs it. Both clear functions go through onLegacyPreferences,
 * which edits the legacy SharedPreferences in a single editor and then applies it.
 */
@file:JvmName("FunctionsKt")

package com.cyvafen.pesa.onboarding.migration

import android.content.Context
import android.content.SharedPreferences
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.migration.LegacyRegistrationPreferences
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.mfsapp.AppPreferences
import com.cyvafen.pesa.mfsapp.LegacyPreferencesProvider

internal fun load(appPreferences: AppPreferences): LegacyRegistrationPreferences {
    // msisdn falls back to the HE value only when the plain value is null. For example, with
    // MSISDN null and HE_MSISDN set, the HE number is used.
    val preferences =
            LegacyRegistrationPreferences(isDeviceRegistered = appPreferences.getRegisteredDevice(false),
                    msisdn = appPreferences.getMSISDN(null) ?: appPreferences.getHeMSISDN(null),
                    guid = appPreferences.getGUID(null),
                    language = appPreferences.getLanguage(null))
    Tag(Layer.MIGRATION, appPreferences, "load").logDebug {
        "Loading registration preferences from the (possibly present) legacy application with the result:\n$preferences"
    }
    return preferences
}

internal fun clearAllLegacyPreferences(context: Context) {
    Tag(Layer.MIGRATION, context, "clearAllLegacyPreferences").logDebug {
        "About to clear all legacy preferences completely."
    }
    context.onLegacyPreferences { clear() }
}

internal fun clearRegistrationRelatedLegacyPreferences(context: Context) {
    Tag(Layer.MIGRATION, context, "clearRegistrationRelatedLegacyPreferences").logDebug {
        "About to clear all legacy preferences related to migration."
    }
    context.onLegacyPreferences {
        // Putting a null string removes the key, so these four entries disappear while the other
        // legacy keys stay.
        listOf("MSISDN",
                "HE_MSISDN",
                "VALIDATED_GUID",
                "language").forEach { putString(it, null) }
    }
}

private fun Context.onLegacyPreferences(action: SharedPreferences.Editor.() -> Unit) {
    with(LegacyPreferencesProvider.getPreferences(this).edit()) {
        action()
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, without returning a result.
        apply()
    }
}
