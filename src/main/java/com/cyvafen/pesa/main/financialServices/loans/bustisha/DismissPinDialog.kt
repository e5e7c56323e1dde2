/*
 * Function object that dismisses the given AlertDialog when invoked.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import android.app.AlertDialog

internal class DismissPinDialog(private val dlg: AlertDialog) : () -> Unit {
    override fun invoke() {
        dlg.dismiss()
    }
}
