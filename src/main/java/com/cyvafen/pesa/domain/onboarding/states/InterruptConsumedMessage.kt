/*
 * Builds a text naming the consumed interrupt and the one currently in the held state, which is
 * read at each call rather than at construction.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal class InterruptConsumedMessage(private val interrupt: OnboardingInterrupt, private val state: OnboardingState): () -> String {
    override fun invoke(): String {
        val currentInterrupt = state.viewState.interrupt
        return "Possible implementation error. Consumed '$interrupt' but current interrupt was '$currentInterrupt'. Current interrupt will be removed."
    }
}
