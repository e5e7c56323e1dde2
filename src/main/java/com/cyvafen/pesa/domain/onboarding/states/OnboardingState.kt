/*
 * Immutable onboarding state that combines server parameters, loading and pause flags, sent
 * identifiers and the current view state; every change returns a copy. Feature checks read
 * parameters and default to false when they are absent, and all view-state updates go through
 * withViewState.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.migration.LegacyRegistrationPreferences
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import java.util.Locale

data class OnboardingState(
    val parameters: Parameters? = null,
    val pauseExecution: Boolean = false,
    val isLoading: Boolean = false,
    val sentMsisdn: String? = null,
    val sentGuid: String? = null,
    val pin: String? = null,
    val viewState: OnboardingViewState,
    val legacyPreferences: LegacyRegistrationPreferences? = null
) {
    /**
     * Evaluated once per instance, but copy builds a new instance, so it follows changed
     * parameters.
     */
    val isRegistrationEnabled = parameters?.registerDeviceEnabled ?: false

    fun isLanguageSupported(language: Locale?) =
        language != null && parameters?.supportedLocales?.contains(language) ?: false

    /**
     * True only when header enrichment is flagged on and a non-blank URL is set.
     */
    val isHeadersEnrichmentEnabled
        get() =
            (parameters?.headerEnrichmentEnabled ?: false) &&
                parameters?.headerEnrichmentUrl?.isNotBlank() ?: false

    fun withViewState(transformation: (OnboardingViewState) -> OnboardingViewState) =
        copy(viewState = transformation(viewState))

    // Transforms the existing codes, falling back to ifNewRequired when there are none.
    fun withRegistrationCodes(
        ifNewRequired: () -> RegistrationCodes?,
        ifTransformationRequired: (RegistrationCodes) -> RegistrationCodes
    ) = withViewState { viewState ->
        viewState.withRegistrationViewState { state ->
            val codes = state?.codes?.let(ifTransformationRequired) ?: ifNewRequired()
            // A null registration state stays null; ifNewRequired is still invoked then and its
            // result is dropped.
            state?.copy(codes = codes)
        }
    }

    fun onStep(step: OnboardingUiStep) = withViewState { viewState -> viewState.onStep(step) }
}
