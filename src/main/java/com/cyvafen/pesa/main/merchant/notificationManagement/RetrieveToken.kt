/*
 * Fetches the stored token from preferences on each call as a non-null String.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object RetrieveToken : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
