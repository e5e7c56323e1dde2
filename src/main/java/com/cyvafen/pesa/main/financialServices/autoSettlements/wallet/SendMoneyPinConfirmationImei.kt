/*
 * Returns the IMEI from preferences; LogSendMoneyPinConfirmation fetches it through the fragment's
 * fromServices call.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object SendMoneyPinConfirmationImei :
    Lambda<String>(1), Function1<Services, String> {

    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
