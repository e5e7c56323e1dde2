/*
 * Returns the IMEI stored in preferences, which LogPinConfirmationOnRetry sends as adid.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

private object RetrieveImeiForLog : (Services) -> String {

    override fun invoke(service: Services): String = service.preferences.retrieveIMEI()
}
