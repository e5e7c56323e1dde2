package com.cyvafen.pesa.domain.onboarding

/**
 * Steps in the onboarding flow, each of which is accompanied by a different UI.
 */
enum class OnboardingUiStep {
    /**
     * Order follows the flow; ordinal() and compareTo() depend on declaration order.
     */
    NONE, SPLASH, LANGUAGE_SELECTION, REGISTRATION_SUBMIT_CREDENTIALS,
    REGISTRATION_AUTHENTICATE, LOGIN, MAIN
}
