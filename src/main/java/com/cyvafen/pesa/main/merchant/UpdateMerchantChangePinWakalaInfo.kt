/*
 * Function object that converts a merchant info response with
 * ConvertMerchantInfoResponseToEncryptedString and saves the result as the wakala list info in the
 * Services preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.ConvertMerchantInfoResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo

/**
 * The response is captured at construction, so each invoke saves that same response.
 */
class UpdateMerchantChangePinWakalaInfo(private val responseMerchantInfo: ResponseMerchantInfo) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveWakalaListInfo(
            ConvertMerchantInfoResponseToEncryptedString(responseMerchantInfo)
        )
    }
}
