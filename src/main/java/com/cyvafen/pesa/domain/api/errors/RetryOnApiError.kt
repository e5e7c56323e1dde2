package com.cyvafen.pesa.domain.api.errors

/**
 * Defines whether a call should be retried.
 *
 */
class RetryOnApiError : ApiErrorReaction() {
    /**
     * This is the only reaction that makes UserInitiatedRetryBehavior resubscribe upstream.
     */
    override fun toString(): String = "RetryOnApiError()"
}
