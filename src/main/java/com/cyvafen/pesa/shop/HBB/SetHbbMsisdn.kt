/*
 * Passes the captured number, which may be null, to services when invoked.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

class SetHbbMsisdn(val selectedHBBNumber: String?): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setHBBMSISDN(selectedHBBNumber)
    }
}
