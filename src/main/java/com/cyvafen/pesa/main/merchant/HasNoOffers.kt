/*
 * True only when services.getHBBBuybundle has null offers; preferences are not consulted here.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object HasNoOffers : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getHBBBuybundle.offers == null
    }
}
