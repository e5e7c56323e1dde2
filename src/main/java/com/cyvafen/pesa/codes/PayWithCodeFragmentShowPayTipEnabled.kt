/*
 * True only if the tip flag reads exactly "1" and retrieveIsMerchant is false.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentShowPayTipEnabled : (Services) -> Boolean by { services ->
    services.preferences.retrieveIsUserPayTipEnabled() == "1" && !services.preferences.retrieveIsMerchant()
}
