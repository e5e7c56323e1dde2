package com.cyvafen.pesa.domain.api.requests

/**
 * A type that has a [sessionToken] property.
 * We may want to modify that property via its [copy] method
 */
interface ContainingSessionToken<T> {
    /**
     * Returns a copy of this object by replacing the [sessionToken] property with [newToken]
     */
    fun withUpdatedToken(newToken: String): T
}
