/*
 * Holds the add-family form: a receiver number plus an amount and a description that default to
 * unvalidated placeholders (0.0 and an empty string). Validity rests on the receiver number alone.
 */
package com.cyvafen.pesa.domain.tigoStaff.addFamily

import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

class AddFamilyFormContent(
        receiverNumber: ValidatableField<String>,
        amount: ValidatableField<Double> = UnvalidatedField(0.0),
        description: ValidatableField<String> = UnvalidatedField("")
) : FormContent(receiverNumber, amount, description) {

    // Only the receiver number decides, as the placeholders above are never validated.
    override val isValid: Boolean get() = Valid.all(receiverNumber)

    /**
     * Builds a fresh form from an unvalidated empty number, so any amount or description is
     * dropped and reset to the defaults.
     */
    fun withEmptyReceiverNumber(): AddFamilyFormContent {
        return AddFamilyFormContent(
                UnvalidatedField(""))
    }

    override fun toString(): String {
        return type(this) + "(country=$receiverNumber) : " + super.toString()
    }
}
