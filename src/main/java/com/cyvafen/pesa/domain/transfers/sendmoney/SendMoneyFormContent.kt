/*
 * Extends the shared form content with voucher and cash-out flags. The receiver number, amount and
 * description are passed to the base class.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

class SendMoneyFormContent(
    receiverNumber: ValidatableField<String>,
    amount: ValidatableField<Double>,
    description: ValidatableField<String>,
    val sendAsVoucher: Boolean,
    val sendAsCashOut: Boolean
) : FormContent(
    receiverNumber,
    amount,
    description
) {

    /**
     * Copies every field except the receiver number, which becomes an unvalidated empty string.
     * Both flags, the amount and the description are kept when the recipient is cleared.
     */
    fun withEmptyReceiverNumber() =
        SendMoneyFormContent(
            receiverNumber = UnvalidatedField(""),
            amount = amount,
            description = description,
            sendAsVoucher = sendAsVoucher,
            sendAsCashOut = sendAsCashOut
        )

    override fun toString() = type() + "(sendAsVoucher=$sendAsVoucher) : ${super.toString()}"
}
