/*
 * Returns true when the full name stored in Services preferences is an empty string.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

internal object IsFullNameEmpty : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveFullName().isEmpty()
    }
}
