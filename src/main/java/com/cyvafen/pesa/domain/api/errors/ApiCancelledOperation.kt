package com.cyvafen.pesa.domain.api.errors

/**
 * Thrown when the user cancels a failed call instead of retrying it.
 */
class ApiCancelledOperation : Exception("API operation cancelled by the user")
