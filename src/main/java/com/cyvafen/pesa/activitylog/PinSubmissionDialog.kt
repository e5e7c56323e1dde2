/*
 * Asks for the PIN in a dialog titled with the my_activities string and reports either the entered
 * PIN or a cancellation through the caller's callbacks. Confirm passes the typed text on, while
 * cancel and back each report the cancellation before the dialog's own handling. When biometric
 * authentication is required, the dialog has no buttons and onCreate starts a biometric prompt.
 * Its success submits the decrypted PIN, and its failure dismisses the dialog and reports a
 * cancellation.
 */
package com.cyvafen.pesa.activitylog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.PinSubmission

class PinSubmissionDialog(
        context: Context,
        private val pin: ValidatableField<String>,
        private val onPinSubmitted: (pin: String) -> Unit,
        private val onCancelled: () -> Unit,
        private val isBiometricAuthenticationRequired: Boolean = fromServices(context) {
                (preferences.retrieveEnableBiometricFingerprint() || preferences.retrieveEnableBiometricFaceRecognition()) && !preferences.retrieveIsMerchant()
        }
) : Dialog(context, R.layout.pin_input_dialog, R.string.my_activities,
        dialogButtonsSetup = if (isBiometricAuthenticationRequired) DialogButtonsSetup(ButtonSetup.NONE) else DialogButtonsSetup()
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<PinSubmission>(R.id.pinSubmission).render(pin, findViewById(R.id.errorMessages), R.string.pin)
        // A touch outside would close the dialog without passing through onCancelClicked or
        // onBackPressed, so onCancelled would not be called.
        setCanceledOnTouchOutside(false)
        if(isBiometricAuthenticationRequired){
            // Repeats the merchant check, so merchants skip the prompt even when a caller passes
            // true for the flag.
            if (fromServices(context) { !preferences.retrieveIsMerchant() }) {
                biometricAuthentication()
            }
        }
    }

    override fun onConfirmClicked() {
        onPinSubmitted(findViewById<PinSubmission>(R.id.pinSubmission).text)
    }

    override fun onCancelClicked() {
        onCancelled()
        super.onCancelClicked()
    }

    override fun onBackPressed() {
        onCancelled()
        super.onBackPressed()
    }

    private fun biometricAuthentication() {
        val pinSubmission = findViewById<PinSubmission>(R.id.pinSubmission)
        val biometricPinLayout = findViewById<View>(R.id.biometric_pin_layout)
        BiometricDialogUtil(
            context,
            biometricPinLayout,
            pinSubmission,
            onBiometricDialogSuccess = { pin -> onPinSubmitted(decrypt(pin)) },
            onBiometricDialogFailure = { dismiss(); onCancelled() },
            onDefaultPin = {}
        )
    }
}
