package com.cyvafen.pesa.domain.api.errors

/**
 * Represents specific API error, like no credit or invalid PIN, etc.
 * It should be possible to react to them, e.g. by showing appropriate message to the user.
 */
class ApiSpecificError(
    /**
     * Specific error detail as represented by [Error].
     */
    val detail: Error,
    message: String,
    val bustishaLoanCode: String? = null
) : ApiError(message) {

    /**
     * A null bustishaLoanCode prints as 'null' inside the quotes.
     */
    override fun toString(): String =
        "ApiSpecificError(detail=$detail, message='$message',  bustishaLoanCode='$bustishaLoanCode')"
}
