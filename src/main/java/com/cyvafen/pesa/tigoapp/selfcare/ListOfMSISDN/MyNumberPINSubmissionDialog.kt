/*
 * Shows a PIN entry dialog titled with the MSISDN-list string and hands the PIN to
 * `onPinSubmitted`. If biometrics are in use, it starts a biometric prompt instead, which supplies
 * a decrypted value on success. Cancel, back and biometric failure all call `onCancelled`.
 */
package com.cyvafen.pesa.tigoapp.selfcare.ListOfMSISDN

import android.content.Context
import android.os.Bundle
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.PinSubmission

class MyNumberPINSubmissionDialog(
    context: Context,
    private val pin: ValidatableField<String>,
    private val onPinSubmitted: (String) -> Unit,
    private val onCancelled: () -> Unit,
    private val isBiometricAuthenticationRequired: Boolean =
        context.fromServices { (preferences.retrieveEnableBiometricFingerprint() || preferences.retrieveEnableBiometricFaceRecognition()) && !preferences.retrieveIsMerchant() }
) : Dialog(
    context, R.layout.pin_input_dialog, R.string.list_msisdn,
    dialogButtonsSetup = if (isBiometricAuthenticationRequired) DialogButtonsSetup(ButtonSetup.NONE) else DialogButtonsSetup()
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<PinSubmission>(R.id.pinSubmission).render(pin, findViewById(R.id.errorMessages), R.string.pin)
        setCanceledOnTouchOutside(false)

        // The merchant check runs again here, so a merchant never gets the biometric prompt even
        // when a caller passes true explicitly.
        if (isBiometricAuthenticationRequired && context.fromServices { !preferences.retrieveIsMerchant() })
            biometricAuthentication()
    }

    override fun onConfirmClicked() {
        // The PIN text is read when confirm is clicked and passed on unchecked.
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
        BiometricDialogUtil(
            context,
            findViewById(R.id.biometric_pin_layout),
            findViewById(R.id.pinSubmission),
            onBiometricDialogSuccess = { onPinSubmitted(decrypt(it)) },
            onBiometricDialogFailure = {
                dismiss()
                onCancelled()
            },
            onDefaultPin = { }
        )
    }
}
