/*
 * API failure state pairing the thrown error with its request type.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.errors.ApiError
import com.cyvafen.pesa.domain.api.requests.RequestType

data class ErrorState(val apiError: Throwable, val requestType: RequestType) :
    ApiState() {
    /**
     * True only for TRANSACTION requests whose error is not an ApiError.
     */
    fun isBustishaAllowed(): Boolean =
        requestType == RequestType.TRANSACTION && apiError !is ApiError

    fun isRetryAllowed(): Boolean = false
}
