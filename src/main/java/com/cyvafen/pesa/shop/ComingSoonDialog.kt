/*
 * Shows the coming_soon layout titled R.string.coming_soon, with a single confirm button labelled
 * ok that only dismisses the dialog.
 */
package com.cyvafen.pesa.shop

import android.content.Context
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R

class ComingSoonDialog(context: Context) : Dialog(
    context, R.layout.coming_soon_dialog,
    titleId = R.string.coming_soon,
    dialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CONFIRM, R.string.ok)
) {
    override fun onConfirmClicked() {
        dismiss()
    }
}
