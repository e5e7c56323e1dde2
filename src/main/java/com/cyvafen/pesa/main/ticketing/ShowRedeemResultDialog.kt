/*
 * Builds and shows the result dialog after a ticket redemption: the response message and summary
 * fields fill a TransactionConfirmDialog titled as verified ticket details, which the activity
 * then displays.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingRedeemTicket
import com.cyvafen.pesa.main.MainActivity

internal class ShowRedeemResultDialog(
    private val fragment: TicketingVerifyTicketFragment,
    private val response: ResponseTicketingRedeemTicket,
    private val summaryFields: Map<SummaryField, String>
) : ((MainActivity) -> Unit) {

    override fun invoke(mainActivity: MainActivity) {
        // Uses the fragment's context, not the activity's; requireContext throws if the fragment
        // is detached.
        val ctx = fragment.requireContext()
        val message = response.message

        // Only a confirm button, labelled OK, is offered.
        val dialogButtons = DialogButtonsSetup(ButtonSetup.ONLY_CONFIRM, R.string.ok)
        val d = TransactionConfirmDialog(
            ctx,
            summaryFields,
            message,
            titleId = R.string.ticketing_verified_ticket_details,
            dialogButtonsSetup = dialogButtons
        )

        mainActivity.showDialog(d)
    }
}
