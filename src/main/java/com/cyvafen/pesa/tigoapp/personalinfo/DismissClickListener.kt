/*
 * Click listener that closes the AlertDialog given at construction whenever the view it is
 * attached to is clicked.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import android.app.AlertDialog
import android.view.View

internal class DismissClickListener(private val merrorAlertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        merrorAlertDialog.dismiss()
    }
}
