/*
 * Function object that converts a merchant info response with
 * ConvertMerchantInfoResponseToEncryptedString and stores it through saveWakalaListInfo in the
 * Services preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.ConvertMerchantInfoResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo

class UpdateMerchantInfoListWakalaInfo(private val responseMerchantInfo: ResponseMerchantInfo) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // UpdateMerchantChangePinWakalaInfo writes through this same preferences call, so
        // whichever of the two runs last sets the stored value.
        services.preferences.saveWakalaListInfo(
            ConvertMerchantInfoResponseToEncryptedString(responseMerchantInfo)
        )
    }
}
