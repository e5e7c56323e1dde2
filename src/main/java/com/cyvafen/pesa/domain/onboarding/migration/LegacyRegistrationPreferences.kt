package com.cyvafen.pesa.domain.onboarding.migration

/**
 * Domain model indicates app data migration from legacy saved preferences.
 *
 * These preferences could be used as an indicator if legacy registration form could be omitted.
 *
 * @param language indicate selected language.
 *
 * [areValid] indicates valid preferences only those including [isDeviceRegistered]
 * along with non-empty [msisdn] and [guid].
 */
class LegacyRegistrationPreferences(
    val isDeviceRegistered: Boolean,
    val msisdn: String?,
    val guid: String?,
    val language: String?
) {
    /**
     * The registered flag alone is not enough: an empty or null msisdn or guid makes the
     * preferences invalid.
     */
    val areValid: Boolean
        get() = (isDeviceRegistered && !msisdn.isNullOrEmpty() && !guid.isNullOrEmpty())

    override fun toString(): String {
        return when {
            // The compact NONE form appears only when nothing was stored; an empty-string msisdn
            // or guid still gets the full form.
            !isDeviceRegistered && null == msisdn && null == guid && null == language -> "${this::class.java.simpleName}(NONE)"
            else -> {
                StringBuilder()
                    .append("LegacyRegistrationPreferences(")
                    .append("isDeviceRegistered=")
                    .append(isDeviceRegistered)
                    .append(", msisdn=")
                    .append(msisdn.obfuscated())
                    .append(", guid=")
                    .append(guid.obfuscated())
                    .append(", language=")
                    .append(language)
                    .append(")")
                    .toString()
            }
        }
    }

    /**
     * The values of msisdn and guid never reach logs; only whether each is null shows.
     */
    private fun String?.obfuscated() = when (this) {
        null    -> "null"
        else -> "[obfuscated]"
    }
}
