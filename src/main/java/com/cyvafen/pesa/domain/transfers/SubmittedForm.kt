/*
 * Holds a receiver number, amount and description, and is open so other form types can extend it.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.type

open class SubmittedForm(
    val receiverNumber: String,
    val amount: Double,
    val description: String
) {
    /**
     * Prefixes the fields with type() called on this instance, subclasses included.
     */
    override fun toString(): String =
        "${this.type()}(" +
                "receiverNumber='$receiverNumber', " +
                "amount=$amount, " +
                "description='$description')"
}
