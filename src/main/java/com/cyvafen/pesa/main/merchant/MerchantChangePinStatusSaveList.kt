/*
 * Saves a merchant info response as the merchant list in preferences when invoked with Services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.ConvertMerchantInfoResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo

internal class MerchantChangePinStatusSaveList(
    private val responseMerchantInfo: ResponseMerchantInfo
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        // saveMerchantListInfo receives the converter's result, not the raw response.
        ConvertMerchantInfoResponseToEncryptedString(responseMerchantInfo).also {
            services.preferences.saveMerchantListInfo(it)
        }
    }
}
