/*
 * Carries a submitted top-up: the base SubmittedForm fields plus whether it targets the user's own
 * phone, which toString prints first.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.type

class TopUpSubmittedForm(
    val topUpToMyPhone: Boolean,
    receiverNumber: String,
    amount: Double,
    description: String
) : SubmittedForm(receiverNumber, amount, description) {

    override fun toString(): String = "${type()}(topUpToMyPhone=$topUpToMyPhone): ${super.toString()}"
}
