/*
 * Stores the refresh period given at construction as the corporate solutions check period in
 * preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

class SaveCorporateCheckPeriod2(private val statusRefreshPeriod: String) : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveCorporateSolutionsCheckPeriod(statusRefreshPeriod)
    }
}
