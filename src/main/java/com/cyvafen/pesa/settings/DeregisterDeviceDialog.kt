/*
 * Asks for a PIN before deregistering, with title and message supplied by the caller and a
 * caution-styled confirm button labelled deregister. The PIN field renders the given field state
 * into the error view, and confirm passes the typed PIN text to the callback.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StringRes
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView

class DeregisterDeviceDialog(context: Context, private val pin: ValidatableField<String>,
                             @StringRes titleId: Int, @StringRes private val messageId: Int, private val onConfirm: (String) -> Unit)
    : Dialog(context, R.layout.deregister_device_dialog, titleId,
    dialogButtonsSetup = DialogButtonsSetup(confirmButtonTextId = R.string.deregister, confirmButtonBackgroundResource = R.drawable.caution_button)) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.message).text = context.getText(messageId)

        // Unlike the other settings dialogs, the last render argument is left at its default here.
        findViewById<PinSubmission>(R.id.pin_input).render(pin, findViewById(R.id.error_messages), R.string.pin_in_validation_phrase)
    }

    override fun onConfirmClicked() {
        onConfirm(findViewById<PinSubmission>(R.id.pin_input).text)
    }
}
