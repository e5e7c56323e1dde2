/*
 * Shows a transaction confirmation dialog on the activity. It lists the given summary fields under
 * the ticketing purchase-details title and gives only a confirm button, labelled OK, together with
 * the response message as the partial-success text.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.main.MainActivity
import kotlin.jvm.internal.Ref

class SubmitPaymentShowConfirmDialog(
        private val fragment: TicketingConfirmationFragment,
        private val responseMessage: Ref.ObjectRef<String>,
        private val summaryFields: Map<SummaryField, String>
) : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.showDialog(
                TransactionConfirmDialog(
                        fragment.requireContext(),
                        summaryFields,
                        partialSuccessMessage = responseMessage.element,
                        dialogButtonsSetup = DialogButtonsSetup(showButtons = ButtonSetup.ONLY_CONFIRM, confirmButtonTextId = R.string.ok),
                        titleId = R.string.ticketing_purchase_details
                )
        )
    }
}
