/*
 * Does the same save as MerchantChangePinStatusSaveList: it converts the response and writes it as
 * the merchant list in preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.ConvertMerchantInfoResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo

internal class MerchantInfoListSaveList(
    private val responseMerchantInfo: ResponseMerchantInfo
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        // The conversion runs on each invoke, not at construction.
        ConvertMerchantInfoResponseToEncryptedString(responseMerchantInfo).also {
            services.preferences.saveMerchantListInfo(it)
        }
    }
}
