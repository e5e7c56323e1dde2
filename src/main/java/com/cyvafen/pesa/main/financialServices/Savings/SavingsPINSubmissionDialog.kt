/*
 * A modal dialog for entering a savings PIN. On creation it renders the validatable PIN field
 * together with its error view. Confirm passes the entered text to onPinSubmitted, while the
 * cancel button or back press calls onCancelled before the base dialog handles it.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import android.content.Context
import android.os.Bundle
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView

class SavingsPINSubmissionDialog(
    context: Context,
    private val pin: ValidatableField<String>,
    private val onPinSubmitted: ((String) -> Unit),
    private val onCancelled: (() -> Unit)
) : Dialog(context, R.layout.pin_input_dialog, R.string.financial_savings) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<PinSubmission>(R.id.pinSubmission).render(
            pin,
            findViewById<ErrorMessagesView>(R.id.errorMessages),
            R.string.pin
        )

        // A tap outside the dialog does not cancel it, so it cannot close that way without
        // onCancelled being called.
        setCanceledOnTouchOutside(false)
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

}
