/*
 * Returns the expiry date of the first offer pop-up config entry.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ShowPromotionExpiryDate : (Services) -> String? {

    override fun invoke(services: Services): String? {
        // Needs cached parameters with a non-empty config list; otherwise this throws.
        return services.cachedParameters?.offerPopupConfig!!.get(0).expDate
    }

}
