/*
 * Returns the IMEI stored in preferences; LogCashOutPinConfirmation reaches it through the
 * fragment's fromServices call.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object CashOutPinConfirmationImei :
    Lambda<String>(1), Function1<Services, String> {

    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
