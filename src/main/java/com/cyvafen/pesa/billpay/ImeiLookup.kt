/*
 * Reads the stored IMEI string from the preferences held by Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object ImeiLookup : (Services) -> String {

    override fun invoke(services: Services): String =
            services.preferences.retrieveIMEI()
}
