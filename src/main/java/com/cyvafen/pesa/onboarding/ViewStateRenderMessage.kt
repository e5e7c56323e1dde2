/*
 * Builds, only when invoked, a message announcing rendering followed by the view state's toString
 * output.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState

internal class ViewStateRenderMessage(private val viewState: OnboardingViewState) : () -> String {
    override fun invoke() = "About to render view state:\n$viewState"
}
