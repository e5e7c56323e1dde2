package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Reads the stored IMEI from preferences on every call. Nothing is cached here.
 */
internal object ImeiLookup: (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
