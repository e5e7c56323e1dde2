/*
 * Shows a dialog with a confirm button and, once confirmed, passes its message string to the
 * caller's callback before closing.
 */
package com.cyvafen.pesa.shop.plandetail

import android.content.Context
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R

class ConfirmationDialog(
    context: Context,
    val message: String,
    private val onConfirm: (String) -> Unit,
) : Dialog(
    context = context,
    contentId = R.layout.confirmationdialog,
    dialogButtonsSetup = DialogButtonsSetup(
        confirmButtonTextId = R.string.confirm,
        confirmButtonBackgroundResource = R.drawable.confirm_button
    )
) {

    override fun onConfirmClicked() {
        onConfirm(message)
        // Dismissal happens after the callback returns, so the callback runs while the dialog is
        // still open.
        dismiss()
    }

}
