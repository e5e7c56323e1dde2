/*
 * Replaces the login codes with the given msisdn prefilled and an empty PIN, both as unvalidated
 * fields, while every other view state field is kept.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.validation.UnvalidatedField

internal class GoToLoginPrepopulated(private val prepopulatedMsisdn: String): (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState): OnboardingViewState {
        return viewState.copy(
            loginCodes = LoginCodes(
                msisdn = UnvalidatedField(prepopulatedMsisdn),
                pin = UnvalidatedField(""),
            )
        )
    }
}
