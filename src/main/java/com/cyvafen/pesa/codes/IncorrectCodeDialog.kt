/*
 * Presents an incorrect-code dialog whose two extra buttons call back into the caller through
 * onTryAgain and onEnterMerchantNumber, while tryAgainMode decides which of them appear.
 */
package com.cyvafen.pesa.codes

import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.codes.initiator.TryAgainMode
import com.cyvafen.pesa.onlyShowIf

/**
 * The dialog's standard buttons come from ButtonSetup.ONLY_CANCEL, so cancel is the only one.
 */
class IncorrectCodeDialog(
    context: Context,
    titleText: String,
    private val tryAgainMode: TryAgainMode,
    private val onTryAgain: () -> Unit,
    private val onEnterMerchantNumber: () -> Unit
) : Dialog(
    context,
    R.layout.dialog_incorrect_code,
    titleText = titleText,
    dialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CANCEL)
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<Button>(R.id.try_again).apply {
            // onlyShowIf ties the retry button to the mode's enabled flag.
            onlyShowIf(tryAgainMode.enabled)
            setOnClickListener {
                onTryAgain()
            }
        }

        findViewById<Button>(R.id.enter_merchant_number).apply {
            // The merchant-number button is offered for every mode except REENTER_MERCHANT.
            onlyShowIf(tryAgainMode != TryAgainMode.REENTER_MERCHANT)
            setOnClickListener {
                onEnterMerchantNumber()
            }
        }
    }

    override fun onConfirmClicked() {

    }
}
