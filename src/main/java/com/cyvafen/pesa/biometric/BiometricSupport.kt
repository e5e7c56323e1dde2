/*
 * Runs one biometric authentication round and reports its outcome as a single string.
 * showBiometricDialog builds a dialog manager from string resources and registers this object as
 * its callback. Each callback outcome is then turned into one call to onAuthentication. Success
 * sends the literal "SUCCESS"; the other handled outcomes send a localized message, or the raw
 * error text for internal errors.
 */
package com.cyvafen.pesa.biometric

import android.content.Context
import com.cyvafen.pesa.R

/**
 * onAuthentication is optional; when it is null, every outcome is silently dropped.
 */
class BiometricSupport(val context: Context, val onAuthentication: ((String) -> Unit)? = null) : BiometricCallback {

    /**
     * Assigned only in showBiometricDialog and replaced on each call, so cancellation always
     * targets the most recent dialog.
     */
    private var mBiometricManager: BiometricManager? = null

    fun showBiometricDialog() {
        mBiometricManager = BiometricManager.BiometricBuilder(context)
                .setTitle_2(context.getString(R.string.biometric_title))
                .setSubtitle_2(context.getString(R.string.biometric_subtitle))
                .setDescription_2(context.getString(R.string.biometric_description))
                .setNegativeButtonText_2(context.getString(R.string.biometric_negative_button_text))
                .build()

        //start authentication
        mBiometricManager!!.authenticate(this)
    }

    override fun onSdkVersionNotSupported() {
        onAuthentication?.invoke(context.getString(R.string.biometric_error_sdk_not_supported))
    }

    override fun onBiometricAuthenticationNotSupported() {
        onAuthentication?.invoke(context.getString(R.string.biometric_error_hardware_not_supported))
    }

    override fun onBiometricAuthenticationNotAvailable() {
        onAuthentication?.invoke(context.getString(R.string.biometric_error_fingerprint_not_available))
    }

    override fun onBiometricAuthenticationPermissionNotGranted() {
        onAuthentication?.invoke(context.getString(R.string.biometric_error_permission_not_granted))
    }

    override fun onBiometricAuthenticationInternalError(error: String?) {
        onAuthentication?.invoke(error!!)
    }

    override fun onAuthenticationFailed() {
        onAuthentication?.invoke(context.getString(R.string.biometric_failure))
    }

    override fun onAuthenticationCancelled() {
        onAuthentication?.invoke(context.getString(R.string.biometric_cancelled))
        // The listener is notified before the manager is cancelled; this relies on
        // showBiometricDialog having run first.
        mBiometricManager!!.cancelAuthentication()
    }

    override fun onAuthenticationSuccessful() {
        // Callers can only tell success from failure by comparing against this exact literal,
        // because every other outcome is a message.
        onAuthentication?.invoke("SUCCESS")
    }

    /**
     * Error and help events call nothing, so callers get no string for them.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {

    }

    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {

    }
}
