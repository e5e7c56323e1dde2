/*
 * Reads the token from the Services preferences through retrieveToken each time it is invoked.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services

object CreateExpenseRetirementToken : (Services) -> String {

    override fun invoke(services: Services): String = services.preferences.retrieveToken()
}
