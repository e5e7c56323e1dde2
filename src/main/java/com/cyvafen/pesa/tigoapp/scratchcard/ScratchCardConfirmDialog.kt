/*
 * Shows a confirmation dialog whose layout can be swapped through contentId and which, by default,
 * has only an OK confirm button. A non-null partialSuccessMessage replaces the text of
 * success_message once the dialog is created, and confirming only dismisses it.
 */
package com.cyvafen.pesa.tigoapp.scratchcard

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R

open class ScratchCardConfirmDialog(
    context: Context,
    private val partialSuccessMessage: String? = null,
    private val contentId: Int = R.layout.shop_transaction_confirm_dialog,
    dialogButtonsSetup: DialogButtonsSetup = DialogButtonsSetup(
        showButtons = ButtonSetup.ONLY_CONFIRM,
        confirmButtonTextId = R.string.ok
    )
) :

        Dialog(context, contentId, R.string.confirmation, dialogButtonsSetup = dialogButtonsSetup) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null message keeps the layout's own text; a non-null one needs the chosen layout to
        // contain success_message.
        partialSuccessMessage?.let { findViewById<TextView>(R.id.success_message).text = it }
    }

    override fun onConfirmClicked() {
        dismiss()
    }
}
