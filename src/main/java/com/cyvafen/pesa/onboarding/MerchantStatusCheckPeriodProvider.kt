/*
 * Returns the merchant status check period that preferences hold, as a string.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object MerchantStatusCheckPeriodProvider : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMerchantStatusCheckPeriod()
    }
}
