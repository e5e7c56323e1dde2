/*
 * A dialog that shows a support message and calls the support number when OK is pressed, running
 * onDismiss whenever dismiss is called.
 */
package com.cyvafen.pesa.onboarding

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.callNumber

class ForgotPinDialog(
    context: Context,
    private val messageId: Int,
    private val supportNumber: String,
    private val onDismiss: () -> Unit
) : Dialog(
    context = context,
    contentId = R.layout.forgot_pin_dialog,
    titleId = R.string.forgot_your_pin,
    dialogButtonsSetup = DialogButtonsSetup(
        confirmButtonTextId = R.string.ok
    )
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // messageId is a string resource, resolved with getText so that styled text is kept.
        findViewById<TextView>(R.id.message).text = context.getText(messageId)
    }

    override fun onConfirmClicked() {
        context.callNumber(supportNumber)
        dismiss()
    }

    override fun dismiss() {
        // onDismiss runs before the base dismissal, including after the confirm call.
        onDismiss()
        super.dismiss()
    }
}
