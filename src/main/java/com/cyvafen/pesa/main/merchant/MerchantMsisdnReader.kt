/*
 * Reads through retrieveMerchantMsisdn, a separate accessor from the retrieveMsisdn used by
 * MsisdnReader.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Retrieves the Merchant MSISDN.
 */
internal object MerchantMsisdnReader : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMerchantMsisdn()
}
