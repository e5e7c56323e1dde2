/*
 * Shows a non-dismissable-by-outside-tap dialog with a message and a PIN entry bound to a
 * validatable field and its error view, then reports the outcome through callbacks. Confirm passes
 * the entered text to onPinSubmitted, while both cancel and back call onCancelled before the base
 * handling.
 */
package com.cyvafen.pesa.main.lendMeServices

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView

class LendMePinSubmissionDialog(
    context: Context,
    var message: String,
    private val pin: ValidatableField<String>,
    private val onPinSubmitted: (String) -> Unit,
    private val onCancelled: () -> Unit,
) : Dialog(context, R.layout.lend_me_services_confirm_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.error_messages_otp).text = message
        // PinSubmission receives the shared ErrorMessagesView so validation messages for the pin
        // appear in this dialog.
        findViewById<PinSubmission>(R.id.pinSubmission).render(
            pin,
            findViewById<ErrorMessagesView>(R.id.errorMessages),
            R.string.pin,
        )
        setCanceledOnTouchOutside(false)
    }

    override fun onConfirmClicked() {
        val whatNumberButton = findViewById<PinSubmission>(R.id.pinSubmission)
        // Unlike the cancel and back handlers, no super call follows the callback here.
        onPinSubmitted(whatNumberButton.text)
    }

    override fun onCancelClicked() {
        // The callback runs before the base cancel handling.
        onCancelled()
        super.onCancelClicked()
    }

    override fun onBackPressed() {

        onCancelled()
        super.onBackPressed()
    }
}
