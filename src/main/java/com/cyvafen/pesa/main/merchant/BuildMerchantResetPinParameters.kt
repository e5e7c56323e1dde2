/*
 * Builds the request parameters for a merchant PIN reset from the given MSISDN, the PIN typed into
 * the confirm field, and merchant data stored in preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.MerchantResetMFSPinParameters
import com.cyvafen.pesa.getMerchantNotificationInfo
import com.cyvafen.pesa.main.PinSubmission

class BuildMerchantResetPinParameters(private val msisdn: String, private val fragment: MerchantFragment) :
        (Services) -> MerchantResetMFSPinParameters  {
    // The third constructor parameter keeps its default value.
    override fun invoke(services: Services) = MerchantResetMFSPinParameters(msisdn,
            fragment.view!!.findViewById<PinSubmission>(R.id.confirm_pin_code).text,
            isMerchant = services.preferences.retrieveIsMerchant().toString(),
            ean = services.preferences.retrieveMerchantInfo().ean,
            entityUserName = services.preferences.retrieveMerchantInfo().entityCustomUserName,
            entityContactDetails = getMerchantNotificationInfo(services.preferences.retrieveMerchantNotificationInfo())?.toMutableList())
}
