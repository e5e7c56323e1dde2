/*
 * Returns the subscriber MSISDN, the same number AuthenticateForMerchant authenticates.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object WhiteListMsisdn: (Services)-> String {
    override fun invoke(services: Services) = services.preferences.retrieveSubscriberMsisdn()
}
