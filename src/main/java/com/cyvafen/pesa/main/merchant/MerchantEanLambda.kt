/*
 * Returns the EAN of the stored merchant info, throwing NullPointerException when it is null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantEanLambda : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMerchantInfo().ean!!
    }
}
