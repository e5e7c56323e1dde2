/*
 * Returns Services' nullable getIsMerchant flag as it stands, without consulting stored
 * preferences.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayGovermentPaymentRenderIsMerchant : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getIsMerchant
    }
}
