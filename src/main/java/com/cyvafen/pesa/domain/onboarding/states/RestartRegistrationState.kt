package com.cyvafen.pesa.domain.onboarding.states

internal object RestartRegistrationState : (OnboardingState) -> OnboardingState {
    override fun invoke(it: OnboardingState): OnboardingState = it
        .copy(sentMsisdn = null, pin = null)
        .withViewState(RestartRegistrationViewState)
}
