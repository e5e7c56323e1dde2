/*
 * Replaces the view state's login codes with the given codes as they are, keeping all other fields
 * unchanged.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.LoginCodes

internal class LoginFormInvalid(private val codes: LoginCodes): (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState): OnboardingViewState {
        return viewState.copy(loginCodes = codes)
    }
}
