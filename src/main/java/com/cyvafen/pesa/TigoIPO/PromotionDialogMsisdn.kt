/*
 * Returns the MSISDN stored in the app preferences as a string.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object PromotionDialogMsisdn: (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}
