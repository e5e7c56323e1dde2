/*
 * Handles a PIN entered for a bank settlement. It hides the PIN error label and closes the dialog.
 * It then stores the decrypted PIN on the fragment and starts the settlement call.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.decrypt

internal class ApplyBankSettlementPin(
    private val view: View,
    private val dialog: AlertDialog,
    private val controller: AzaniaBankFragment
) : (String) -> Unit {
    override fun invoke(luku: String) {
        view.findViewById<TextView>(R.id.error_luku).visibility = View.GONE
        dialog.dismiss()
        controller.apply {
            // pinCode is assigned before apiSettleBalance is called within the same block.
            pinCode = decrypt(luku)
            apiSettleBalance()
        }
    }
}
