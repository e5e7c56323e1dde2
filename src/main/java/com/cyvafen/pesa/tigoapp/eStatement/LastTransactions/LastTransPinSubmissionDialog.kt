/*
 * Shows a PIN prompt titled with the last_five_transactions string and reports the outcome through
 * two callbacks: onPinSubmitted receives a PIN string, and onCancelled fires when the user backs
 * out. The PIN comes either from the typed PinSubmission field on confirm, or from a biometric
 * prompt whose encrypted PIN is decrypted first. Whether the biometric path is used is fixed at
 * construction, by default from stored preferences (fingerprint or face enabled, and not a
 * merchant). When it is used, the dialog passes ButtonSetup.NONE for its buttons and starts the
 * biometric prompt in onCreate.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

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
import com.cyvafen.pesa.validation.ErrorMessagesView

/**
 * This dialog is opened when a user needs to confirm an action with a PIN,
 * either typed in or provided through biometric authentication.
 */
class LastTransPinSubmissionDialog(
    context: Context,
    private val pin: ValidatableField<String>,
    private val onPinSubmitted: (String) -> Unit,
    private val onCancelled: () -> Unit,
    private val isBiometricRequired: Boolean = fromServices(context) {
        (it.preferences.retrieveEnableBiometricFingerprint() || it.preferences.retrieveEnableBiometricFaceRecognition())
                && !it.preferences.retrieveIsMerchant()
    }
) : Dialog(
    context,
    R.layout.pin_input_dialog,
    R.string.last_five_transactions,
    dialogButtonsSetup = if (isBiometricRequired)
        DialogButtonsSetup(ButtonSetup.NONE) else DialogButtonsSetup()
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val submission = findViewById<PinSubmission>(R.id.pinSubmission)
        val errors = findViewById<ErrorMessagesView>(R.id.errorMessages)
        submission.render(pin, errors, R.string.pin)
        // Outside taps cannot close the dialog, so cancelling goes through the cancel button or
        // back press, and both of those report onCancelled.
        setCanceledOnTouchOutside(false)
        if (isBiometricRequired)
            biometricAuthentication()
    }

    override fun onConfirmClicked() {
        val pinInput = findViewById<PinSubmission>(R.id.pinSubmission)
        onPinSubmitted(pinInput.text)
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
        val pinInput = findViewById<PinSubmission>(R.id.pinSubmission)
        // On success, the encrypted PIN from the biometric helper is decrypted, so callers get
        // plain text just as they do from typed input; on failure, the dialog is dismissed and
        // cancellation is reported.
        BiometricDialogUtil(
            context = context,
            biometricLayout = findViewById(R.id.biometric_pin_layout),
            defaultPinLayout = pinInput,
            onBiometricDialogSuccess = { encryptedPin ->
                val decryptPin = decrypt(encryptedPin)
                onPinSubmitted(decryptPin)
            },
            onBiometricDialogFailure = {
                dismiss()
                onCancelled()
            },
            onDefaultPin = {},
            onBiometricCancel = {}
        )
    }

}
