/*
 * Sets out the callbacks for biometric authentication: one each for unsupported SDK, unsupported
 * or unavailable hardware, a missing permission and an internal error, plus failure, cancellation,
 * success, help and error results.
 */
package com.cyvafen.pesa.biometric

interface BiometricCallback {
    fun onSdkVersionNotSupported()
    fun onBiometricAuthenticationNotSupported()
    fun onBiometricAuthenticationNotAvailable()
    fun onBiometricAuthenticationPermissionNotGranted()
    fun onBiometricAuthenticationInternalError(error: String?)
    fun onAuthenticationFailed()
    fun onAuthenticationCancelled()
    fun onAuthenticationSuccessful()
    fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?)
    fun onAuthenticationError(errorCode: Int, errString: CharSequence?)
}
