/*
 * Returns the services' getHBBMSISDN value unchanged, so callers must handle null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object GetHbbMsisdn : (Services) -> String? {

    override fun invoke(services: Services) = services.getHBBMSISDN

}
