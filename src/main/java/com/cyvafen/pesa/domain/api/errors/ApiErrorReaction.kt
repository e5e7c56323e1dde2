package com.cyvafen.pesa.domain.api.errors

/**
 * The user's answer to an API error: retry the call or cancel it.
 */
sealed class ApiErrorReaction
