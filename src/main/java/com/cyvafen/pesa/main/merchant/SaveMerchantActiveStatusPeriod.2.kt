package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Stores the value unchecked; an empty string has the same effect as a clear.
 */
internal class SaveMerchantActiveStatusPeriod(private val statusRetrieveValue: String) : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveMerchantActiveStatusPeriod(statusRetrieveValue)
}
