/*
 * Immutable merchant record exposed as a NUMBER-type Code, with helpers that return a new instance
 * carrying replaced display details.
 */
package com.cyvafen.pesa.domain.codes

data class MerchantNumber(
    override val merchantId: String,
    override val merchantName: String,
    override val location: String,
    override val bankId: String,
    override val status: String = "",
    override val message: String = "",
    override val paymentType: String = "",
) : Code {
    /**
     * Computed, not stored, so it stays out of equals and copy.
     */
    override val type: CodeType
        get() = CodeType.NUMBER

    /**
     * Only name and location change; every other field is carried over.
     */
    fun withUpdatedNameAndLocation(name: String, location: String): MerchantNumber {
        return MerchantNumber(
            merchantId = merchantId,
            merchantName = name,
            location = location,
            bankId = bankId,
            status = status,
            message = message,
            paymentType = paymentType,
        )
    }

    /**
     * Also replaces status and message; id, bank and payment type are kept.
     */
    fun withUpdatedNameAndLocation(name: String, location: String, status:String, message: String): MerchantNumber {
        return MerchantNumber(
            merchantId = merchantId,
            merchantName = name,
            location = location,
            bankId = bankId,
            status = status,
            message = message,
            paymentType = paymentType,
        )
    }
}
