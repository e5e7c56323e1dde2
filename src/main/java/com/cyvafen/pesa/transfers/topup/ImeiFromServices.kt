/*
 * Returns the IMEI held in preferences; its body is identical to ImeiForAnalytics.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

internal object ImeiFromServices : Function1<Services, String> {
    override fun invoke(services: Services): String = services.preferences.retrieveIMEI()
}
