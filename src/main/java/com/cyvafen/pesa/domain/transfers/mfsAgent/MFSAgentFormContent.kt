/*
 * Holds an agent transfer form's receiver number, amount and description as validatable fields and
 * passes them to FormContent.
 */
package com.cyvafen.pesa.domain.transfers.mfsAgent

import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

class MFSAgentFormContent(
    receiverNumber: ValidatableField<String>,
    amount: ValidatableField<Double>,
    description: ValidatableField<String>
) : FormContent(receiverNumber, amount, description) {
    /**
     * Builds a new instance whose receiver number is an unvalidated empty string, with amount and
     * description unchanged.
     */
    fun withEmptyReceiverNumber(): MFSAgentFormContent = MFSAgentFormContent(
        receiverNumber = UnvalidatedField(""),
        amount = amount,
        description = description
    )

    override fun toString(): String = type() + "(country=${countryName}) : " + super.toString()
}
