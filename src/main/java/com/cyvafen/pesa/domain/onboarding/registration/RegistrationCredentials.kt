package com.cyvafen.pesa.domain.onboarding.registration

import com.cyvafen.pesa.domain.validation.ValidatableField

/**
 * Domain's data model to hold validated credentials required to authenticate from the onboarding screens.
 */
data class RegistrationCredentials(
    val msisdn: ValidatableField<String>,
    val email: ValidatableField<String>? = null
)
