package com.cyvafen.pesa.domain.onboarding.states

/**
 * Describes onboarding states when main flow should be interrupted by user.
 */
enum class OnboardingInterrupt {
    /** The user decides to call support. */
    CALL_SUPPORT,
    /** Registration gets restarted on user request. */
    REGISTRATION_RESTARTED,
    /** The language is chosen. */
    LANGUAGE_SELECTED,
    /** Intended to show play store screen in case update is required. */
    GO_TO_PLAY_STORE,
    /** The application close is required. */
    CLOSE_APPLICATION
}
