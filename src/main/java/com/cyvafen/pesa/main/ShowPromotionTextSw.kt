/*
 * Returns offerTextSW from the first pop-up config entry. The list must be non-null and non-empty.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ShowPromotionTextSw : (Services) -> String? {

    override fun invoke(services: Services): String? {
        return services.getCachedParameters.offerPopupConfig!!.get(0).offerTextSW
    }

}
