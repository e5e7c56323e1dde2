/*
 * Saves an empty string as the merchant active status period, the same write as
 * ClearMerchantActiveStatusPeriodAfterEntity.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object ClearMerchantActiveStatusPeriodDetails : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveMerchantActiveStatusPeriod("")
}
