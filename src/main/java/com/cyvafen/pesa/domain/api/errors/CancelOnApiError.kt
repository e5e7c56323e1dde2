package com.cyvafen.pesa.domain.api.errors

/**
 * Defines whether a call should be passed to the initial subscriber instead of being re-executed.
 *
 */
class CancelOnApiError : ApiErrorReaction() {
    /**
     * UserInitiatedRetryBehavior cancels on any reaction that is not RetryOnApiError.
     */
    override fun toString(): String = "CancelOnApiError()"
}
