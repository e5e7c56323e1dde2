/*
 * Returns the IMEI stored in preferences, which LogPinConfirmationOnPay sends as adid.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

private object RetrieveImeiForPin : (Services) -> String {

    override fun invoke(service: Services): String = service.preferences.retrieveIMEI()
}
