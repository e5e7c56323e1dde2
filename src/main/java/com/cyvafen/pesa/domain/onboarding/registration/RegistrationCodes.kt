package com.cyvafen.pesa.domain.onboarding.registration

import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

/**
 * Domain's data model to hold validated pin required to authenticate from the onboarding screens.
 * The terms field is optional and belongs to the subscription flow.
 */
data class RegistrationCodes(
    val authentication: ValidatableField<String>,
    val pin: ValidatableField<String>,
    val termsAndConditionsAccepted: ValidatableField<Boolean> = UnvalidatedField(false)
) {
    companion object {
        val EMPTY = RegistrationCodes(
            authentication = UnvalidatedField(""),
            pin = UnvalidatedField(""),
            termsAndConditionsAccepted = UnvalidatedField(false)
        )
    }

    /**
     * The terms field always takes part in this check, even outside the subscription flow, where
     * it keeps its default.
     */
    val valid: Boolean
        get() = Valid.all(authentication, pin, termsAndConditionsAccepted)

    /**
     * Each with-copy replaces one code and carries over the other two fields, including the terms
     * state.
     */
    fun withAuthenticationCode(code: ValidatableField<String>) = RegistrationCodes(code, pin, termsAndConditionsAccepted)

    fun withPinCode(pin: ValidatableField<String>) = RegistrationCodes(authentication, pin, termsAndConditionsAccepted)
}
