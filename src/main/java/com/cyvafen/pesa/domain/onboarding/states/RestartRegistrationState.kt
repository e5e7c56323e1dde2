/*
 * Forgets the sent msisdn and the pin, then resets the view state through
 * RestartRegistrationViewState.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal object RestartRegistrationState : (OnboardingState) -> OnboardingState {
    override fun invoke(state: OnboardingState): OnboardingState = state
        .copy(sentMsisdn = null, pin = null)
        .withViewState(RestartRegistrationViewState)
}
