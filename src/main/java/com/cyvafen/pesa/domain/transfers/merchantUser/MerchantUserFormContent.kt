/*
 * Carries a merchant transfer form: the receiver, amount and description held by FormContent, plus
 * country, network type, an optional short code and extra info.
 */
package com.cyvafen.pesa.domain.transfers.merchantUser

import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

class MerchantUserFormContent(
    receiverNumber: ValidatableField<String>,
    amount: ValidatableField<Double>,
    description: ValidatableField<String>,
    override val countryName: ValidatableField<String>,
    val shortCode: String? = null,
    val additionalInfo: String? = null,
    override val networkType: ValidatableField<String>
) : FormContent(receiverNumber, amount, description) {

    /**
     * Keeps amount and description but resets receiver, country and network to unvalidated empty
     * fields, and clears short code and additional info.
     */
    fun withEmptyReceiverNumber(): MerchantUserFormContent = MerchantUserFormContent(
        receiverNumber = UnvalidatedField(""),
        amount = amount,
        description = description,
        countryName = UnvalidatedField(""),
        shortCode = null,
        additionalInfo = null,
        networkType = UnvalidatedField("")
    )

    /**
     * Adds only the country to the base text; short code and network type are left out.
     */
    override fun toString(): String {
        return "${type()}(country=$countryName) : ${super.toString()}"
    }
}
