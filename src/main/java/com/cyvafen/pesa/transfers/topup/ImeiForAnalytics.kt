/*
 * Supplies the stored IMEI that LogTopUpMyPhoneEvent passes to the analytics trigger.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

internal object ImeiForAnalytics : Function1<Services, String> {
    override fun invoke(services: Services): String = services.preferences.retrieveIMEI()
}
