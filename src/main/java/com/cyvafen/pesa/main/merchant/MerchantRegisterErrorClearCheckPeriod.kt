/*
 * Clears the stored merchant info check period by writing an empty string.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantRegisterErrorClearCheckPeriod : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantInfoCheckPeriod("")
    }

}
