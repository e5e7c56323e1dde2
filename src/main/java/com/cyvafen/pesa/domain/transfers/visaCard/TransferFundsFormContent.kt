/*
 * Form content for a transfer with a voucher flag added. The receiver, amount and description
 * fields stay in the shared FormContent base.
 */
package com.cyvafen.pesa.domain.transfers.visaCard

import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

class TransferFundsFormContent(receiverNumber: ValidatableField<String>,
                               amount: ValidatableField<Double>,
                               description: ValidatableField<String>,
                               val sendAsVoucher: Boolean
) : FormContent(receiverNumber, amount, description) {

    override fun toString() = "${type(this)}(sendAsVoucher=$sendAsVoucher) : ${super.toString()}"

    /**
     * Keeps the amount, description and voucher flag, and replaces the receiver with an
     * unvalidated empty field so a new number can be entered.
     */
    fun withEmptyReceiverNumber() = TransferFundsFormContent(
            UnvalidatedField(""),
            amount,
            description,
            sendAsVoucher)
}
