/*
 * Ignores its string argument and returns a fresh default OnboardingViewState on every call.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState

internal object DefaultOnboardingViewStateFactory : (String) -> OnboardingViewState {
    override fun invoke(unused: String): OnboardingViewState {
        return OnboardingViewState()
    }
}
