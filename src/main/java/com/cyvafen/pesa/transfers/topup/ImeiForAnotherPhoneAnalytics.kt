/*
 * Reads the stored IMEI for the analytics call in LogTopUpAnotherPhoneEvent, the same read as
 * ImeiForAnalytics.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

internal object ImeiForAnotherPhoneAnalytics : Function1<Services, String> {
    override fun invoke(services: Services): String = services.preferences.retrieveIMEI()
}
