/*
 * Wraps the androidx BiometricPrompt to confirm the user and, on success, hand back a PIN read
 * from preferences. The prompt info is built once at construction. Strong biometrics are allowed
 * when the fingerprint flag is set, weak otherwise. showBiometricPrompt creates the executor and
 * prompt on every call, so those lateinit fields are usable only after it has run. A failure count
 * is stored as a string in preferences: success resets it, and each failure reads it to pick a
 * reaction.
 */
package com.cyvafen.pesa.biometric

import android.content.Context
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.FragmentActivity
import com.cyvafen.pesa.R
import com.cyvafen.pesa.activity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.showErrorDialog
import java.util.concurrent.Executor

class BiometricPromptUtil(val context: Context, val isFingerPrintOptionSelected: Boolean = true) {

    private var fingerPrintCount: Int = 0
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    /**
     * Built during construction, so the context must already resolve string resources when the
     * object is made.
     */
    private var promptFingerPrint: BiometricPrompt.PromptInfo = promptFingerPrintBuilder()

    fun checkFaceLockEnabled(): Boolean {
        val current = BiometricLockType.getCurrent(context.contentResolver)
        // Relies on the ordering of BiometricLockType values: anything from FACE_WITH_PATTERN
        // through FACE_WITH_SOMETHING_ELSE, both ends included, counts as face lock enabled.
        return BiometricLockType.FACE_WITH_PATTERN <= current && current <= BiometricLockType.FACE_WITH_SOMETHING_ELSE
    }

    private fun promptFingerPrintBuilder(): BiometricPrompt.PromptInfo {
        return BiometricPrompt.PromptInfo
            .Builder().setTitle(context.getString(R.string.biometric_confirmation))
            .setSubtitle(context.getString(R.string.biometric_touch_finger_print_sensor))
            .setNegativeButtonText(context.getString(R.string.cancel))
            .setConfirmationRequired(false)
            .setAllowedAuthenticators(if (isFingerPrintOptionSelected) BIOMETRIC_STRONG else BIOMETRIC_WEAK)
            .build()
    }

    fun showBiometricPrompt(onSuccess: (String) -> Unit, onFailure: () -> Unit) {
        executor = ContextCompat.getMainExecutor(context)
        val authenticationCallback: BiometricPrompt.AuthenticationCallback =
            object : BiometricPrompt.AuthenticationCallback() {
                // Errors such as user cancel or lockout only reach the superclass, so neither
                // onSuccess nor onFailure runs for them.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // The count is reset on every success, before the result type is checked.
                    fromServices(context) { preferences.saveBiometricAuthenticationFailureCount("0") }
                    // Only a biometric result reads the PIN; any other authentication type returns
                    // without calling either callback.
                    if (result.authenticationType == BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC) {
                        val pin: String =
                            fromServices(context) { preferences.retrieveBiometricAuthentication() }
                        onSuccess(pin)
                    }
                }

                // The stored failure count decides the reaction; the third failure changes the user's status
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()

                    // The count is compared as text, so "0", "1" and "2" match only those exact
                    // strings.
                    when (val currentFailureCount =
                        fromServices(context) { preferences.retrieveBiometricAuthenticationFailureCount() }) {
                        "0" -> {
                            // The prompt is closed before the error dialog is shown, and onFailure
                            // is handed to the dialog instead of being called here.
                            biometricPrompt.cancelAuthentication()

                            fromServices(context) {
                                preferences.saveBiometricAuthenticationFailureCount(
                                    "1"
                                )
                            }

                            context.showErrorDialog(
                                context.getString(R.string.invalid_pin_first_attempt)
                            ) {
                                onFailure()
                            }
                        }
                        "1" -> {
                            biometricPrompt.cancelAuthentication()

                            fromServices(context) {
                                preferences.saveBiometricAuthenticationFailureCount(
                                    "2"
                                )
                            }

                            context.showErrorDialog(
                                context.getString(R.string.invalid_pin_second_attempt)
                            ) {
                                onFailure()
                            }
                        }
                        "2" -> {
                            // The stored count is not changed in this branch. The status change
                            // runs only if an activity is found, while the prompt is cancelled
                            // either way.
                            context.getActivity()?.inMainActivity {
                                apiChangeUserStatus()
                            }
                            biometricPrompt.cancelAuthentication()
                            onFailure()
                        }
                        else -> {
                            // For example, a stored "5" becomes "6". A value that is not numeric
                            // makes toInt throw, and this branch leaves the prompt open.
                            val newFailureCount = (currentFailureCount.toInt() + 1).toString()
                            fromServices(context) { preferences.saveBiometricAuthenticationFailureCount(newFailureCount) }
                            onFailure()
                        }
                    }
                }
            }
        biometricPrompt =
            BiometricPrompt(context.activity() as FragmentActivity, executor, authenticationCallback)
        biometricPrompt.authenticate(promptFingerPrint)
    }

    val fingerPrintStatus: Boolean
        get() = FingerprintManagerCompat.from(context).isHardwareDetected

    val faceRecognitionStatus: Boolean
        get() = checkFaceLockEnabled()

}
