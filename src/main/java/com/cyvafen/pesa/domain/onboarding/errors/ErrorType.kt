package com.cyvafen.pesa.domain.onboarding.errors

/**
 * Describes different onboarding errors.
 *
 * [critical] errors block application usage.
 *
 * @see OnboardingException
 */
enum class ErrorType(val critical: Boolean) {
    /** Caused by insufficient connectivity. */
    NO_CONNECTIVITY(critical = false),

    /** Thrown in case of common API Error. */
    API(critical = false),

    /** Thrown in case of unauthorized device Wi-Fi usage. */
    WI_FI_DISALLOWED(critical = false),

    /** Caused by mandatory application update. */
    APPLICATION_OBSOLETE(critical = true),

    /** Caused when device parameters are incomplete. For ex. MSISDN is invalid and needs to be retrieved. */
    PARAMETERS_INCOMPLETE(critical = true),

    /** Caused by implementation issues in mobile application. */
    IMPLEMENTATION(critical = true),

    /** Caused by a missing token. */
    MISSING_TOKEN(critical = false),

    /**
     * The unrecognized (i.e. even unknown) error occurred.
     *
     * This can be thrown as a fallback to clients' [ErrorType] retrieving strategies.
     */
    UNRECOGNIZED(critical = false)
}
