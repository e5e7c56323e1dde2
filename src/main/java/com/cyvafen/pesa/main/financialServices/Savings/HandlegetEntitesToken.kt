/*
 * Function object that returns the token read from the services' preferences through
 * retrieveToken.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services

internal object HandlegetEntitesToken : ((Services) -> String) {
    override fun invoke(services: Services): String = services.preferences.retrieveToken()
}
