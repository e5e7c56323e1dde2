/*
 * Registration screen flags plus credentials and codes, both null until filled, replaced whole
 * through OnboardingViewState.withRegistrationViewState.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials

data class RegistrationViewState(
    val emailVisible: Boolean,
    val enablePhoneText: Boolean,
    val credentials: RegistrationCredentials? = null,
    val codes: RegistrationCodes? = null
)
