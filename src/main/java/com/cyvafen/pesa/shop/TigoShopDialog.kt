package com.cyvafen.pesa.shop

import android.content.Context

import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R

/**
 * Shows the given message in the coming-soon dialog layout with a single confirm button labelled
 * R.string.ok; confirming simply dismisses the dialog.
 */
class TigoShopDialog(context: Context, mdata: String)
    : Dialog(context, R.layout.coming_soon_dialog, null, mdata, false, DialogButtonsSetup(ButtonSetup.ONLY_CONFIRM, R.string.ok)) {

        override fun onConfirmClicked() {
            dismiss()
        }
}
