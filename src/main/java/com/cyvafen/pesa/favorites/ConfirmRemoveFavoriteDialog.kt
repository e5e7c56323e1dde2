/*
 * Asks the user to confirm removing a named favorite, showing the name in the message, and reports
 * through actionTaken. The dialog cannot be cancelled. Confirming reports true, and stopping
 * always reports false, so after a confirm the callback also receives false.
 */
package com.cyvafen.pesa.favorites

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R

class ConfirmRemoveFavoriteDialog constructor(
    context: Context,
    private val name: String,
    private val actionTaken: (Boolean) -> Unit
) : Dialog(
    context,
    R.layout.dialog_confirm_remove_favorite,
    com.cyvafen.pesa.R.string.dear_customer
) {
    init {
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.message).text =
            context.getString(com.cyvafen.pesa.R.string.are_you_sure_you_want_to_remove, name)
    }

    override fun onConfirmClicked() {
        actionTaken(true)
    }

    override fun onStop() {
        actionTaken(false)
        super.onStop()
    }

}
