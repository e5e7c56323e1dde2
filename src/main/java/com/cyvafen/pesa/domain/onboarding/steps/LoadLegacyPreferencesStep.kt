/*
 * Loads legacy registration preferences synchronously through the injected loader and emits them
 * as legacyPreferencesRetrieved, ignoring the incoming state.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.migration.LegacyRegistrationPreferences
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.legacyPreferencesRetrieved

class LoadLegacyPreferencesStep(
        interactor: OnboardingInteractor,
        private val legacyPreferencesLoader: () -> LegacyRegistrationPreferences
) : OnboardingStep(interactor) {

    /**
     * Whatever the loader throws propagates out of execute uncaught.
     */
    override fun execute(state: OnboardingState) = emitPartialState(legacyPreferencesRetrieved(legacyPreferencesLoader()))
}
