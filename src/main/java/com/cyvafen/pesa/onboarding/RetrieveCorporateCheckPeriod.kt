/*
 * Returns the corporate solutions check period stored in preferences, read as a string.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object RetrieveCorporateCheckPeriod : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrievCorporateSolutionsCheckPeriod()
    }
}
