/*
 * Models the share-data form: receiver number, amount and description are validatable fields
 * handed to FormContent, while the chosen data units and data bundle are kept as plain strings
 * that default to empty.
 */
package com.cyvafen.pesa.domain.tcra.shareData

import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

class ShareDataFormContent(
    receiverNumber: ValidatableField<String>,
    amount: ValidatableField<Double>,
    description: ValidatableField<String>,
    val selectedDataUnits: String = "",
    val selectedDataBundle: String = ""
) : FormContent(
        receiverNumber,
        amount,
        description
    ) {
    override fun toString(): String = "${type()}(selectedDataBundle=$selectedDataBundle) : ${super.toString()}"
    /**
     * Builds a new content with a fresh unvalidated empty receiver number, reusing this amount and
     * description; the selected units and bundle are not passed, so they take their defaults.
     */
    fun withEmptyReceiverNumber() = ShareDataFormContent(UnvalidatedField(""), this.amount, this.description)

}
