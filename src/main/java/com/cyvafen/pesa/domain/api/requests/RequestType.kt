/*
 * Separates transaction requests from non-transaction requests.
 */
package com.cyvafen.pesa.domain.api.requests

enum class RequestType {
    NON_TRANSACTION,
    TRANSACTION,
}
