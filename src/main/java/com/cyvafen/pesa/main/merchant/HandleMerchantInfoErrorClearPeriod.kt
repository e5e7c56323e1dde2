/*
 * Resets the merchant-info check period by saving an empty string through
 * saveMerchantInfoCheckPeriod.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object HandleMerchantInfoErrorClearPeriod : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantInfoCheckPeriod("")
    }
}
