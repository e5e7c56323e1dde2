/*
 * Shows the confirmation dialog after a motor insurance transaction, using the
 * transaction_confirm_dialog layout and a single OK button by default. In onCreate it can replace
 * the message with a partial-success text and shows the share-receipt area only when the cached
 * parameters ask for a receipt. It also sets the confirm button to navigate back to the motor
 * insurance service. Choosing to share the receipt clears the cached favourite state before
 * MotorInsuranceReceiptDialog opens.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity

open class MotorInsuranceConfirmDialog(
    context: Context,
    private val partialSuccessMessage: String? = null,
    private val title: String? = null,
    private val contentId: Int = R.layout.transaction_confirm_dialog,
    dialogButtonsSetup: DialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CONFIRM_RECEIPT, R.string.ok)
) : Dialog(context, contentId, titleText = title, dialogButtonsSetup = dialogButtonsSetup) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (partialSuccessMessage != null) {
            findViewById<TextView>(R.id.message)!!.text = partialSuccessMessage
        }

        // The share-receipt area starts hidden, and only the check below can make it visible.
        findViewById<ConstraintLayout>(R.id.shareReceipt)!!.visibility = View.GONE
        // All three conditions must hold: tigoReceiptDisplay must be non-null and true, and
        // getCachedIsReceiptRequired must be true.
        if (context.fromServices {
                getCachedParameters.tigoReceiptDisplay != null &&
                        getCachedParameters.tigoReceiptDisplay!! &&
                        getCachedIsReceiptRequired!!
            }) {
            findViewById<ConstraintLayout>(R.id.shareReceipt)!!.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.shareReceipt)!!.setOnClickListener {
                // Resets the cached favourite flag and id before the receipt dialog opens.
                context.fromServices {
                    cachedIsFavourite = false
                }
                context.fromServices {
                    cachedFavouriteId = null
                }
                dismiss()
                // The view's context is unwrapped and cast to Activity, and
                // MotorInsuranceReceiptDialog receives it together with the context.
                val activity = unwrap(it.context) as Activity
                MotorInsuranceReceiptDialog(it.context, activity).show()
                onReceiptClicked()
            }
        } else {
            findViewById<ConstraintLayout>(R.id.shareReceipt)!!.visibility = View.GONE
        }

        // Closes this dialog first, then goes through the main activity's navigator to the screen
        // named by api_name_motor_insurance.
        findViewById<Button>(R.id.confirm)!!.setOnClickListener {
            dismiss()
            (unwrap(it.context) as Activity).inMainActivity {
                this.navigator.goTo(context.getString(R.string.api_name_motor_insurance), null, false)
            }
        }
    }

    /**
     * This override only closes the dialog, because the navigation lives in the listener set on
     * R.id.confirm in onCreate.
     */
    override fun onConfirmClicked() {
        dismiss()
    }
}
