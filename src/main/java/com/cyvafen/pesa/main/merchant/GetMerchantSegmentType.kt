/*
 * Returns the merchant segment type string read from preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object GetMerchantSegmentType: (Services) -> String {
    override fun invoke(services: Services) =
            services.preferences.retrieveMerchantSegmentType()
}
