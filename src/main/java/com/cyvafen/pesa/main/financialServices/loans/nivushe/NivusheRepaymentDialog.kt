/*
 * Shows a modal repayment history dialog as soon as the class is constructed, because init calls
 * the builder method. The layout is inflated, shown in an AlertDialog and then filled in. A
 * non-null history list is bound row by row into the RecyclerView, while a null list hides the
 * list and shows a no-history title. The OK button closes the dialog and then runs the optional
 * callback.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.NivusheRepaymentHistory
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import com.cyvafen.pesa.helpers.setup

class NivusheRepaymentDialog constructor(
    val context: Context,
    val message: String = "",
    val paymentHistoryList: List<NivusheRepaymentHistory>? = null,
    private val onSuccessClicked: (() -> Unit)? = null
) {

    init {
        // Creating the object is enough to display the dialog; there is no separate show call.
        showRepaymentHistoryDialog()
    }

    private fun showRepaymentHistoryDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_nivushe_repayment_history, null)
        val dialog = AlertDialog.Builder(context).setView(view).setTitle("").show()
        // The window is only available once show() has run, so this line must come after it.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<TextView>(R.id.repayment_history_title).setTextSize(18F)
        // One of the two branches below always replaces this text; only the text size set above
        // stays.
        dialog.findViewById<TextView>(R.id.repayment_history_title).text = "Repayment History"
        dialog.findViewById<Button>(R.id.repay_history_ok).setOnClickListener {
            dialog.dismiss()
            onSuccessClicked?.invoke()
        }

        // An empty but non-null list still takes this branch, so the history title appears above
        // an empty list.
        if (paymentHistoryList != null) {
            dialog.findViewById<TextView>(R.id.repayment_history_title)
                .text = context.getString(R.string.nivushe_repayment_history)

            // The formatter is built once and shared by every row binding.
            val formatter = AmountFormatter(context.fromServices { getCachedParameters })
            dialog.findViewById<RecyclerView>(R.id.rv_repayment_history).show()
            dialog.findViewById<RecyclerView>(R.id.rv_repayment_history)
                .setup(
                    paymentHistoryList,
                    R.layout.view_nivushe_repayment,
                    { row, it ->
                        // The bound row view, and the repayment it shows
                        val amount = it.amount ?: "0.0"
                        val date = row.context.getString(R.string.date) + " : " + it.date

                        row.findViewById<TextView>(R.id.nivushe_repay_title).text =
                            formatter.format(amount.toDouble())
                        row.findViewById<TextView>(R.id.nivushe_repay_sub_title).text = date
                    },
                    { })
        } else {
            dialog.findViewById<TextView>(R.id.repayment_history_title)
                .text = context.getString(R.string.nivushe_no_repayment_history)
            dialog.findViewById<RecyclerView>(R.id.rv_repayment_history).hide()
        }
    }
}
