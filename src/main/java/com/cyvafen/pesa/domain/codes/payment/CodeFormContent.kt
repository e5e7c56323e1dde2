/*
 * Models the pay-with-code form: recipient and location stay fixed, while the three validatable
 * fields go to the base FormContent. Validity is computed once at construction, and update returns
 * a new instance instead of changing this one.
 */
package com.cyvafen.pesa.domain.codes.payment

import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

class CodeFormContent(
    val recipient: Recipient,
    val location: String,
    receiverNumber: ValidatableField<String>,
    amount: ValidatableField<Double>,
    description: ValidatableField<String>) : FormContent(receiverNumber, amount, description) {

    override val isValid = Valid.all(receiverNumber, amount, description)

    /**
     * Copies only the three form fields from form; recipient and location always come from this
     * instance.
     */
    fun update(form: FormContent): CodeFormContent = CodeFormContent(
        recipient = recipient,
        location = location,
        receiverNumber = form.receiverNumber,
        amount = form.amount,
        description = form.description)

    override fun toString(): String {
        return "${type(this)}(receiverNumber=$receiverNumber, amount=[obfuscated]$amount, description='$description')"
    }
}
