/*
 * Writes the period passed at construction to preferences as the corporate solutions check period.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

class SaveCorporateCheckPeriod(private val statusRefreshPeriod: String) : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveCorporateSolutionsCheckPeriod(statusRefreshPeriod)
    }
}
