/*
 * Turns an acknowledged error into the interrupt that follows it, chosen from the type of the
 * pending exception.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType

internal object OnboardingErrorAcknowledgedInterrupt : (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState): OnboardingViewState = when {
        // With no exception there is nothing to act on, so an error is only logged and the view
        // state is returned as it is.
        viewState.exception == null -> viewState
            .apply {
                logError(Tag(Layer.PRESENTER, viewState, "ONBOARDING_ERROR_ACKNOWLEDGED"),
                    OnboardingErrorAcknowledgedMessage)
            }
        // This is checked before critical, so an obsolete application goes to the Play Store even
        // if its type is also critical.
        viewState.exception.type == ErrorType.APPLICATION_OBSOLETE -> viewState
            .copy(interrupt = OnboardingInterrupt.GO_TO_PLAY_STORE)
        // A critical type closes the application; any other type clears the interrupt.
        viewState.exception.type.critical -> viewState
            .copy(interrupt = OnboardingInterrupt.CLOSE_APPLICATION)
        else -> viewState
            .copy(interrupt = null)
    }
}
