package com.cyvafen.pesa.biometric

import android.app.admin.DevicePolicyManager
import android.content.ContentResolver
import android.provider.Settings

/**
 * The device's screen lock as its lock settings record it. The face-unlock kinds (face with a
 * backup pattern, PIN, password or something else) stand together, in that order, so that callers
 * can check for face unlock with a range.
 */
enum class BiometricLockType {
    OTHER, FACE_WITH_PATTERN, FACE_WITH_PIN, FACE_WITH_PASSWORD, FACE_WITH_SOMETHING_ELSE;

    companion object {
        private const val PASSWORD_TYPE = "lockscreen.password_type"
        private const val PASSWORD_TYPE_ALTERNATE = "lockscreen.password_type_alternate"

        fun getCurrent(resolver: ContentResolver): BiometricLockType {
            val type = Settings.Secure.getLong(resolver, PASSWORD_TYPE, 0L).toInt()
            if (type != DevicePolicyManager.PASSWORD_QUALITY_BIOMETRIC_WEAK) return OTHER
            // Face unlock keeps its backup lock as the alternate type.
            return when (Settings.Secure.getLong(resolver, PASSWORD_TYPE_ALTERNATE, 0L).toInt()) {
                DevicePolicyManager.PASSWORD_QUALITY_SOMETHING -> FACE_WITH_PATTERN
                DevicePolicyManager.PASSWORD_QUALITY_NUMERIC,
                DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX -> FACE_WITH_PIN
                DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC,
                DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC,
                DevicePolicyManager.PASSWORD_QUALITY_COMPLEX -> FACE_WITH_PASSWORD
                else -> FACE_WITH_SOMETHING_ELSE
            }
        }
    }
}
