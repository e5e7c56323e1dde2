/*
 * Holds an international transfer form's fields, adding country, network type and an optional
 * short code and extra info to the shared receiver, amount and description.
 */
package com.cyvafen.pesa.domain.transfers.imt

import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

class ImtFormContent(
        receiverNumber: ValidatableField<String>,
        amount: ValidatableField<Double>,
        description: ValidatableField<String>,
        override val countryName: ValidatableField<String>,
        val shortCode: String? = null,
        val additionalInfo: String? = null,
        override val networkType: ValidatableField<String>
        ) : FormContent(receiverNumber, amount, description) {

    /**
     * Only the country is added to the inherited text; the network type, short code and additional
     * info are left out.
     */
    override fun toString() = "${type()}(country=$countryName) : ${super.toString()}"

    /**
     * Keeps the amount and description, resets the receiver, country and network to empty
     * unvalidated fields, and drops the short code and additional info to null.
     */
    fun withEmptyReceiverNumber() =
            ImtFormContent(
                    receiverNumber = UnvalidatedField(""),
                    amount = amount,
                    description = description,
                    countryName = UnvalidatedField(""),
                    networkType = UnvalidatedField("")
            )
}
