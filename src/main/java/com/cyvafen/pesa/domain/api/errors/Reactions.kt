/*
 * Shared single instances of the retry and cancel reactions to API errors.
 */
package com.cyvafen.pesa.domain.api.errors

val RETRY = RetryOnApiError()

val CANCEL = CancelOnApiError()
