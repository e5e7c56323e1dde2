package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType

internal object OnboardingErrorAcknowledgedInterrupt : (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(it: OnboardingViewState): OnboardingViewState = when {
        // With no exception, log it and return the view state unchanged.
        it.exception == null -> it
            .apply {
                logError(Tag(Layer.PRESENTER, it, "ONBOARDING_ERROR_ACKNOWLEDGED"),
                    OnboardingErrorAcknowledgedMessage)
            }
        // Checked before critical, so an obsolete version goes to the store even if its type is
        // critical.
        it.exception.type == ErrorType.APPLICATION_OBSOLETE -> it
            .copy(interrupt = OnboardingInterrupt.GO_TO_PLAY_STORE)
        it.exception.type.critical -> it
            .copy(interrupt = OnboardingInterrupt.CLOSE_APPLICATION)
        else -> it
            .copy(interrupt = null)
    }
}
