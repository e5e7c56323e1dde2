/*
 * Returns the stored call-from-HBB preference from the services' preferences, and the value may be
 * null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object RetrieveCallFromHbb : (Services) -> Boolean? {

    override fun invoke(services: Services) =

            services.preferences.retrievecallFromHBB()

}
