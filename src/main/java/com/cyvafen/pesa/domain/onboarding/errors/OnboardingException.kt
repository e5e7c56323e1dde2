package com.cyvafen.pesa.domain.onboarding.errors

import unnamed.toStackTrace

/**
 * Exception thrown to provide possible onboarding error details and
 * last reasonable [cause] (see [Exception.cause]).
 */
class OnboardingException(
    val type: ErrorType = ErrorType.UNRECOGNIZED,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause) {

    override fun toString(): String = "OnboardingException(type='$type', message='$message', cause='$cause'" +
            causeStack(cause)

    /**
     * The cause's stack trace is appended only when a cause exists, so a cause-less exception
     * prints on one short line.
     */
    private fun causeStack(cause: Throwable?): String = if (null != cause) ", stack=${cause.toStackTrace()})" else ""
}
