/*
 * Send-money submission that adds an amountType, empty by default, to the base form fields.
 */
package com.cyvafen.pesa.domain.autosetlements.wallet

import com.cyvafen.pesa.domain.transfers.SubmittedForm

class SendMoneySubmittedForm(
    val amountType:String = "",
    receiverNumber: String,
    amount: Double,
    description: String = ""
) : SubmittedForm(receiverNumber, amount, description)
