/*
 * Returns the token that retrieveToken reads from the Services preferences, looked up again on
 * each call.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services

object CreateExpenseRequestToken : (Services) -> String {

    override fun invoke(services: Services): String = services.preferences.retrieveToken()
}
