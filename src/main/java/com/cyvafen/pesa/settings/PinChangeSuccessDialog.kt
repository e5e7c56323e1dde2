/*
 * Shows a PIN change confirmation dialog with a single OK button that runs the caller's callback.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R

class PinChangeSuccessDialog(context: Context,
                             private val onConfirm: () -> Unit) : Dialog(
        context,
        R.layout.dialog_pin_change_success,
        R.string.confirmation,
        dialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CONFIRM, R.string.ok)) {

    /**
     * The callback runs before dismissal, so it still sees an open dialog.
     */
    override fun onConfirmClicked() {
        onConfirm()
        dismiss()
    }
}
