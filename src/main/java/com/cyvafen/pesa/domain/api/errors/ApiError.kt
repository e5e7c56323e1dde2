package com.cyvafen.pesa.domain.api.errors

/**
 * A common ancestor of API errors. It might represent specific API errors,
 * e.g. incorrect credentials, or non-specific, like expired token.
 */
sealed class ApiError(message: String) : Exception(message) {

    companion object {
        /**
         * Creates a new API error from it's error code and message returned by backend.
         * It will use error reverse-mapping to determine if it was a specific error,
         * or it was an unknown one.
         *
         */
        fun fromCode(code: String, message: String = "", bustishaLoanCode: String? = null): ApiError {
            // Codes with no Error entry become ApiUnknownError, which keeps the raw code but drops
            // bustishaLoanCode.
            val specificError = Error.fromCode(code)
            return specificError
                ?.let { ApiSpecificError(it, message, bustishaLoanCode) }
                ?: ApiUnknownError(code, message)
        }


        /**
         * Only an ApiSpecificError can match here. An ApiUnknownError always gives false, whatever
         * its code.
         */
        fun isExpiredTokenError(throwable: Throwable): Boolean {
            return throwable is ApiSpecificError && throwable.detail == Error.INVALID_SESSION
        }

        fun isDeviceDeregisteredError(throwable: Throwable): Boolean {
            return throwable is ApiSpecificError && throwable.detail == Error.UNREGISTERED_DEVICE
        }

        fun isBustishaError(throwable: Throwable): Boolean {
            return throwable is ApiSpecificError &&
                    throwable.detail == Error.INSUFFICIENT_BALANCE_CALL_BUSTISHA
        }

        fun isInCorrectPinCodeError(throwable: Throwable): Boolean {
            // The codes "60" and "62" have no Error entry, so they arrive as ApiUnknownError and
            // are matched by their raw string.
            return (throwable is ApiSpecificError && throwable.detail == Error.INCORRECT_PIN_CODE) || (throwable is ApiUnknownError && (throwable.code == "60" || throwable.code == "62"))
        }
    }
}
