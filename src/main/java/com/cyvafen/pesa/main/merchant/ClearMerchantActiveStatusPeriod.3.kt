package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Writes an empty string rather than null, so the stored value stays a string.
 */
internal object ClearMerchantActiveStatusPeriod : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveMerchantActiveStatusPeriod("")
}
