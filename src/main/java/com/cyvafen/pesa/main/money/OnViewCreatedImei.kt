/*
 * Returns the IMEI saved in preferences. OnViewCreatedLogCheckBalance reads it through
 * fromServices.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnViewCreatedImei : (Services) -> String {

    override fun invoke(services: Services) =
        services.preferences.retrieveIMEI()
}
