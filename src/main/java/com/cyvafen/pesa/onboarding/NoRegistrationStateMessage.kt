/*
 * Builds, on invocation, a multi-line message naming the current UI step and dumping the view
 * state that lacks a RegistrationViewState.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState

internal class NoRegistrationStateMessage(private val viewState: OnboardingViewState) : () -> String {
    override fun invoke() =
        "${viewState.stepsStack.currentUiStep} reached, but no RegistrationViewState in the view state:\n" +
            "$viewState\n" +
            "Implementation error?"
}
