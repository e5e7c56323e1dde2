/*
 * Four outcome kinds for an API call, with authentication failure kept separate.
 */
package com.cyvafen.pesa

enum class API_RESPONSE_TYPE {
    SUCCESS,
    FAILURE,
    ERROR,
    AUTHENTICATION_FAILED
}
