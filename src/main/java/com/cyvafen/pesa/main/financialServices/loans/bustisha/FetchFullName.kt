/*
 * Function object returning the full name stored in the Services preferences.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

internal object FetchFullName : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveFullName()
    }
}
