/*
 * Writes an empty string as the merchant info check period, which clears it.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantResetPinErrorClearCheckPeriod : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantInfoCheckPeriod("")

    }

}
