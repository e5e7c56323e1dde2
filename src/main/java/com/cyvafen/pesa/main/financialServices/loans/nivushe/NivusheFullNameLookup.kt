/*
 * Reads the stored full name from the services' preferences; the result may be null.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services

internal object NivusheFullNameLookup : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.preferences.retrieveFullName()
    }
}
