package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Clearing stores an empty string instead of removing the saved period.
 */
val ClearMerchantActiveStatusPeriod = { services: Services ->
    services.preferences.saveMerchantActiveStatusPeriod("")
}
