/*
 * Raw send-money input: the two option flags, plus the receiver number, amount and description
 * handed to the base SubmittedForm.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

import com.cyvafen.pesa.domain.transfers.SubmittedForm

class SendMoneySubmittedForm(
    val sendAsVoucher: Boolean,
    val sendAsCashOut: Boolean,
    receiverNumber: String,
    amount: Double,
    description: String
) : SubmittedForm(
    receiverNumber,
    amount,
    description
)
