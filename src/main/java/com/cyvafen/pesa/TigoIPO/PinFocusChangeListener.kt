/*
 * Hides the dialog's OTP error and requests the soft keyboard for the hidden PIN field whenever
 * focus changes, gained or lost.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.R

class PinFocusChangeListener(private val dialog: AlertDialog, private val fragment: TigoIPOKYCFragment): View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Posting makes this run later on the view's thread, not inside the focus callback itself.
        dialog.findViewById<EditText>(R.id.pin_hidden_edittext).post {
            dialog.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
            // A detached fragment or a missing input manager skips the keyboard request.
            val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return@post
            imm.showSoftInput(dialog.findViewById<EditText>(R.id.pin_hidden_edittext), InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
