/*
 * Carries a submitted transfer form together with a flag for topping up one's own phone. toString
 * puts that flag before the base form's text.
 */
package com.cyvafen.pesa.domain.tigoStaff.dependent

import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.type

class DependentSubmittedForm(
    val topUpToMyPhone: Boolean,
    receiverNumber: String,
    amount: Double,
    description: String
) : SubmittedForm(receiverNumber, amount, description) {

    override fun toString(): String {
        return "${type(this)}(topUpToMyPhone=$topUpToMyPhone): ${super.toString()}"
    }
}
