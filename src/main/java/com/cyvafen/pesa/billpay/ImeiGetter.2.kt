package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Used by FavoriteAnalyticsLogger to supply the IMEI to each logged event.
 */
private val ImeiGetter: Services.() -> String = {
    preferences.retrieveIMEI()
}
