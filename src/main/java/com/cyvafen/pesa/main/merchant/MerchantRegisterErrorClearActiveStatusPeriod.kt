/*
 * Clears the stored merchant active-status period by writing an empty string.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantRegisterErrorClearActiveStatusPeriod : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantActiveStatusPeriod("")

    }

}
