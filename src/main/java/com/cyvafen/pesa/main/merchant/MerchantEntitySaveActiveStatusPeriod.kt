/*
 * Builds an action that passes the given value, null included, to saveMerchantActiveStatusPeriod.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

private fun MerchantFragment.MerchantEntitySaveActiveStatusPeriod(statusRetrieveValue: String?) = { services: Services ->
    services.preferences.saveMerchantActiveStatusPeriod(statusRetrieveValue)
}
