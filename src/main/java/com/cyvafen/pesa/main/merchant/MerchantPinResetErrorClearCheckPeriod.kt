/*
 * Clears the merchant info check period by saving an empty string in its place.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantPinResetErrorClearCheckPeriod : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantInfoCheckPeriod("")

    }

}
