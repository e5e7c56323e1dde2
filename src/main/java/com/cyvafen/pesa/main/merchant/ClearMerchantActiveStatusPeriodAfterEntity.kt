/*
 * Overwrites the saved merchant active status period in preferences with an empty string.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object ClearMerchantActiveStatusPeriodAfterEntity : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveMerchantActiveStatusPeriod("")
}
