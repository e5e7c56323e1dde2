/*
 * Returns the session token that preferences hold, through retrieveToken.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object SessionToken: (Services)-> String {
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
