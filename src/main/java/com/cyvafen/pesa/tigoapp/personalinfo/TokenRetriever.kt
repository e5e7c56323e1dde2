/*
 * Does the same lookup as PukRequestTokenProvider but takes a non-null Services, so it has no !!
 * check.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

internal object TokenRetriever : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveToken()
    }
}
