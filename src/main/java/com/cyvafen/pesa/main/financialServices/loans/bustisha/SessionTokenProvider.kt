/*
 * Reads the session token from preferences on every call and keeps no copy of its own.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

/**
 * Reads the stored session token.
 */
object SessionTokenProvider : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveToken()
}
