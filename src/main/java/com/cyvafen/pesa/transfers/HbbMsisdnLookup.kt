/*
 * Function object returning the nullable HBB MSISDN value exposed by Services.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal object HbbMsisdnLookup : (Services) -> String? {
    override fun invoke(services: Services) = services.getHBBMSISDN
}
