package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.ConvertMerchantInfoResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo

/**
 * Takes new merchant list details as ResponseMerchantInfo from backend, converts it to an encrypted String and saves for further use
 *
 * @param   updatedResponse    ResponseMerchantInfo
 *
 * @return  Unit
 */
internal  class  SaveMerchantListInfo(private val updatedResponse: ResponseMerchantInfo) : (Services) -> Unit {
    /**
     * The response is fixed at construction; each invoke saves that same response.
     */
    override fun invoke(services: Services) {
        // Converted to an encrypted String first, so only that String form reaches preferences.
        services.preferences.saveMerchantListInfo(ConvertMerchantInfoResponseToEncryptedString(updatedResponse))
    }
}
