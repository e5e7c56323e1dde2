package com.cyvafen.pesa.domain.api.errors

/**
 * An error that does not have strong typed specificity level.
 * It might be a message that is too generic (e.g. transaction failed)
 * or new message not known in the client yet.
 *
 * This error should mostly be interpreted via MITM
 * (man-in-the-middle interception and giving it a proper app-wise meaning)
 * and be used as a fallback.
 *
 */
class ApiUnknownError(
    /**
     * API error code (TIMO has all API call errors represented as numbers)
     */
    val code: String,
    message: String
) : ApiError(message) {

    /**
     * The code is kept exactly as the backend sent it, so callers can match codes that Error does
     * not list.
     */
    override fun toString(): String = "ApiUnknownError(code=$code, message='$message')"

}
