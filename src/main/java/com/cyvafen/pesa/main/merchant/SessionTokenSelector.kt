/*
 * Returns the value of preferences.retrieveToken() to callers that hold Services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object SessionTokenSelector : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
