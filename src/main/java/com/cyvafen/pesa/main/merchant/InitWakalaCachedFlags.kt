/*
 * Lambda that marks the Services cached flags as wakala and clears the merchant and super agent
 * flags.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

val InitWakalaCachedFlags = { services: Services ->
    services.cachedIsWakala = true
    services.cachedIsMerchant = false
    services.cachedIsSuperAgent = false
}
