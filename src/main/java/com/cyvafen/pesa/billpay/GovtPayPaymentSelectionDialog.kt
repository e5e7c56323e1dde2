/*
 * Shows a government bill-payment prompt as one of two AlertDialogs: a choice dialog with pay
 * buttons, and an amount-entry dialog that checks the typed figure against billAmount according to
 * paymentType. Constructing the class shows a dialog at once, and init picks which one. The choice
 * dialog can dismiss itself and open the amount dialog. Results reach the caller only through the
 * optional callbacks: onFullPayClick, onPartialPayClick with the entered text, or onCancel.
 * amountErrorMessage is shared state that the amount checks rewrite on failure.
 */
package com.cyvafen.pesa.billpay

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView

class GovtPayPaymentSelectionDialog(
    val context: Context,
    val message: String = "",
    val billAmount: Double = 0.00,
    var isShowAmountDialog: Boolean = false, // show the amount input instead of the payment options
    var amountErrorMessage: String = "",
    private var isPartialPayment: Boolean = false,
    private val onPartialPayClick: ((String) -> Unit)? = null,
    private val onFullPayClick: (() -> Unit)? = null,
    private val onCancel: (() -> Unit)? = null,
    val paymentType: String = ""
) {
    init {

        // "FULL" and "EXACT" force the single pay layout whatever flag the caller passed; any
        // other paymentType keeps the passed isPartialPayment.
        if (paymentType == "FULL")
            isPartialPayment = false
        else if (paymentType == "EXACT")
            isPartialPayment = false

        // Runs during construction, so there is no separate show call; an instance with
        // isShowAmountDialog true skips the choice dialog entirely.
        if (isShowAmountDialog)
            showPartialAmountDialog()
        else
            showDialog(message)
    }

    /**
     * Shows the payment options dialog.
     *
     * @param message: the content to be displayed
     * @param title: optional title shown above the content
     */
    private fun showDialog(message: String, title: String = "") {
        val dialogView: View? = LayoutInflater.from(context).inflate(R.layout.dialog_govt_pay_selection_input, null)
        // show() is called before any lookup, because the views are found through
        // dialog.findViewById, which only resolves once the dialog has been shown.
        val dialog = AlertDialog.Builder(context).setView(dialogView).setTitle("").show()
        // A transparent window lets the inflated layout's own background act as the visible dialog
        // shape.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Taps outside do not close it. A back press is not blocked, and a dialog closed that way
        // fires no callback.
        dialog.setCanceledOnTouchOutside(false)

        if (title.length > 0) {
            dialog.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.title).text = title
        }

        dialog.findViewById<TextView>(R.id.description).text = message
        val fullName = context.fromServices { preferences.retrieveFullName() }

        dialog.findViewById<TextView>(R.id.title).textSize = 18f
        // The greeting is written after the title block above, so it replaces any text set from
        // the title parameter.
        dialog.findViewById<TextView>(R.id.title).text = if (fullName.isNotEmpty())
            context.resources.getString(R.string.dear_customer_name).format(fullName)
        else
            context.resources.getString(R.string.dear_customer)

        // Chooses between the partial/full/cancel layout and the single pay/cancel layout.
        // Listeners below are attached to the buttons of both layouts, and only the visible set
        // can be pressed.
        if (isPartialPayment) {
            val layoutPartialFull = dialog.findViewById<LinearLayout>(R.id.partial_full_pay_layout)
            layoutPartialFull.show()
            val layoutFull = dialog.findViewById<LinearLayout>(R.id.pay_layout)
            layoutFull.hide()
        } else {
            val layoutPartialFull = dialog.findViewById<LinearLayout>(R.id.partial_full_pay_layout)
            layoutPartialFull.hide()
            val layoutFull = dialog.findViewById<LinearLayout>(R.id.pay_layout)
            layoutFull.show()
        }

        dialog.findViewById<Button>(R.id.pay_partial).setOnClickListener {
            dialog.dismiss()
            showPartialAmountDialog()
        }

        dialog.findViewById<Button>(R.id.pay_full).setOnClickListener {
            dialog.dismiss()
            onFullPayClick?.invoke()
        }

        dialog.findViewById<Button>(R.id.partial_full_pay_cancel).setOnClickListener {
            dialog.dismiss()
            onCancel?.invoke()
        }

        dialog.findViewById<Button>(R.id.pay).setOnClickListener {
            dialog.dismiss()
            // With "EXACT" the single pay button completes at once via onFullPayClick, with no
            // amount entry. Other types, such as "FULL", go on to the amount dialog.
            if (paymentType == "EXACT")
                onFullPayClick?.invoke()
            else
                showPartialAmountDialog()
        }

        dialog.findViewById<Button>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
            onCancel?.invoke()
        }
    }

    private fun showPartialAmountDialog(
        title: String = "",
    ) {
        val dialogView: View? = LayoutInflater.from(context).inflate(R.layout.dialog_govt_pay_partial_payment_input, null)

        val dialog = AlertDialog.Builder(context).setView(dialogView).setTitle("").show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)

        if (title.isNotEmpty()) {
            dialog.findViewById<TextView>(R.id.govt_partial_title).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.govt_partial_title).text = title
        }

        val fullName = context.fromServices { preferences.retrieveFullName() }

        dialog.findViewById<TextView>(R.id.govt_partial_title).textSize = 18f
        // Unlike the choice dialog, a stored name of "~" also falls back to the plain greeting
        // here.
        dialog.findViewById<TextView>(R.id.govt_partial_title).text = if (fullName.isNotEmpty() && fullName != "~")
            context.resources.getString(R.string.dear_customer_name).format(fullName)
        else
            context.resources.getString(R.string.dear_customer)
        var amount = 0.0
        // Falls back to 500.0 when the cached range or its minimum is null. Only the else branch
        // of the check below uses it.
        val minimumAmount = context.fromServices { getCachedParameters.billPayAmountRange?.minimum }?.toDouble() ?: 500.0

        dialog.findViewById<Button>(R.id.govt_partial_next).setOnClickListener {
            // Errors are cleared on every press, so only the current failure is listed.
            dialog.findViewById<ErrorMessagesView>(R.id.govt_partial_error_messages).clearErrors()
            // Text such as "12a" or an empty field gives null and is rejected before any
            // type-specific rule.
            if (dialog.findViewById<CaptionedSubmission>(R.id.govt_partial_amount).text.toDoubleOrNull() == null) {
                amountErrorMessage = context.getString(R.string.error_invalid_amount)
                dialog.findViewById<ErrorMessagesView>(R.id.govt_partial_error_messages).addStringMessage(amountErrorMessage)
            } else {
                amount = dialog.findViewById<CaptionedSubmission>(R.id.govt_partial_amount).text.toDouble()
                // Perform other amount verification based on the payment type
                val proceed = when (paymentType) {
                    "PARTIAL" -> {
                        if (amount <= 0.00)
                            amountErrorMessage = context.getString(R.string.error_invalid_amount)
                        amount > 0.00
                    }

                    "FULL" -> {
                        if (amount < billAmount)
                            amountErrorMessage = context.getString(R.string.govt_pay_error_less_than_amount)
                        amount >= billAmount
                    }

                    "EXACT" -> amount == billAmount

                    "LIMITED" -> {
                        if (amount > billAmount)
                            amountErrorMessage = context.getString(R.string.govt_pay_error_more_than_amount)
                        amount <= billAmount
                    }

                    "INFINITY" -> {
                        if (amount <= 0.00)
                            amountErrorMessage = context.getString(R.string.error_invalid_amount)
                        amount > 0.00
                    }

                    else -> {
                        // The message is set before the comparison but is shown only on failure.
                        // With minimum 500.0, an entry of 499 is rejected and 500 passes.
                        amountErrorMessage = context.getString(R.string.error_invalid_amount)
                        amount >= minimumAmount
                    }
                }

                if (proceed) {
                    dialog.dismiss()
                    // Hands over the raw field text rather than the parsed Double, so "0500"
                    // reaches the caller as typed.
                    onPartialPayClick?.invoke(dialog.findViewById<CaptionedSubmission>(R.id.govt_partial_amount).text)
                } else {
                    dialog.findViewById<ErrorMessagesView>(R.id.govt_partial_error_messages).addStringMessage(amountErrorMessage)
                }
            }
        }

        // Cancel here ends the whole flow with onCancel, even when this dialog was reached from
        // the choice dialog.
        dialog.findViewById<Button>(R.id.govt_partial_cancel).setOnClickListener {
            dialog.dismiss()
            onCancel?.invoke()
        }
    }
}
