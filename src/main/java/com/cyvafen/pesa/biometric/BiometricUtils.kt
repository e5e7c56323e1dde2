/*
 * Reads the device's capability, enrollment and permission state when called, with nothing cached.
 * The two SDK checks need no context, while the other three read fingerprint and permission state
 * through AndroidX compat classes. The checks are independent and can be called in any order.
 */
package com.cyvafen.pesa.biometric

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

object BiometricUtils {

    /**
     * True from API 28 (Android 9) upward.
     */
    fun isBiometricPromptEnabled() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P


    /**
     * True from API 23 (Android 6), where the platform fingerprint API first appears.
     */
    fun isSdkVersionSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    @JvmStatic
    fun isHardwareSupported(context: Context?): Boolean {
        // The parameter is nullable for Java callers, but the `!!` makes a non-null context a
        // precondition.
        val fingerprintManager = FingerprintManagerCompat.from(context!!)
        // Condition II: Check if the device has fingerprint sensors.
        return if (!fingerprintManager.isHardwareDetected) {
            false
        } else true
    }

    /*
     Condition III: Fingerprint authentication can be matched with a registered fingerprint.
     */
    @JvmStatic
    fun isFingerprintAvailable(context: Context?): Boolean {
        val fingerprintManager = FingerprintManagerCompat.from(context!!)
        return if (!fingerprintManager.hasEnrolledFingerprints()) {
            false
        } else true
    }

    @JvmStatic
    fun isPermissionGranted(context: Context?): Boolean {
        // Only the USE_FINGERPRINT permission is checked.
        return if (ActivityCompat.checkSelfPermission(context!!,
                        Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            false
        } else true
    }
}
