/*
 * Returns the IMEI string held in the services' preferences.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object RetrieveImei : (Services) -> String {

    override fun invoke(services: Services) =

        services.preferences.retrieveIMEI()

}
