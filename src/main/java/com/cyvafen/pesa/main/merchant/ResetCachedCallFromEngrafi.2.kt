package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * This sets cachedcallfromEngrafi to false, and calling it again changes nothing further.
 */
val ResetCachedCallFromEngrafi = { services: Services ->
    services.cachedcallfromEngrafi = false
}
