/*
 * Supplies services.getEntityCustomUserName, not a preferences value, as this step's MSISDN; it
 * may be null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object GetIsMerchantPinRequiredMsisdn : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getEntityCustomUserName
    }
}
