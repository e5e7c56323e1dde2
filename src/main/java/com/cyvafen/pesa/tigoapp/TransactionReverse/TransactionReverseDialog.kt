/*
 * A dialog that hides its cancel and confirm row and passes one of two reversal API name strings
 * to onConfirm before closing. The initiate button sends the reverse API name. The approve button
 * goes through onCancelClicked, which still calls onConfirm, but with the approve API name.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.hide

class TransactionReverseDialog(context: Context,private val onConfirm: (apiName: String) -> Unit):
        Dialog(context, R.layout.tigoapp_transaction_reverse_dialog){

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            // Hide the cancel and confirm row, so choices are made through the two reversal
            // buttons wired below.
            with(findViewById<View>(R.id.buttons_cancel_and_confirm)) {
                this.hide()
            }
            with(findViewById<Button>(R.id.btn_initiate_reversal)) {
                setOnClickListener {
                    onConfirmClicked()
                }
            }
            with(findViewById<Button>(R.id.btn_approve_reversal)) {
                setOnClickListener { onCancelClicked() }
            }
        }

        override fun onConfirmClicked() {
            // onConfirm returns Unit, so this with block only sequences the callback before
            // dismiss(), which is called on the dialog itself.
            with( onConfirm(context.getString(R.string.api_name_tigoapp_transaction_reverse)) ) {
                dismiss()
            }
        }

        override fun onCancelClicked() {
            // This is the same callback as confirm, only with the approve API name instead of the
            // reverse one.
            with( onConfirm(context.getString(R.string.api_name_tigoapp_transaction_reverse_approve)) ) {
                dismiss()
            }

        }
    }
