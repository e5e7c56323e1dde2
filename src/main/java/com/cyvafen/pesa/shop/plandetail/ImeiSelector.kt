/*
 * Returns the value read by retrieveIMEI on preferences as a non-null string.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object ImeiSelector : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIMEI()
    }
}
