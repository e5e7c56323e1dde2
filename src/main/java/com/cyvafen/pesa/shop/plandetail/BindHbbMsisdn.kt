/*
 * Passes through the getHBBMSISDN value from Services, which may be null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindHbbMsisdn : (Services) -> String? {
    override fun invoke(services: Services): String? =
        services.getHBBMSISDN
}
