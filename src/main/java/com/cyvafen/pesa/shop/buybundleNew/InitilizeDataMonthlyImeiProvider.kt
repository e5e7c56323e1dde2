/*
 * Returns the IMEI string stored in the preferences on Services.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object InitilizeDataMonthlyImeiProvider : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveIMEI()
}
