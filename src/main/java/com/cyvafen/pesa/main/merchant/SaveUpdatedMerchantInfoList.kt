/*
 * Keeps a ResponseMerchantInfo until invoke runs, then converts it with
 * ConvertMerchantInfoResponseToEncryptedString and hands the result to preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.ConvertMerchantInfoResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo

internal class SaveUpdatedMerchantInfoList(private val responseMerchantInfo: ResponseMerchantInfo) :
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // The result is saved through saveSuperAgentListInfo, the same preference call that
        // SaveSuperAgentListInfo uses.
        services.preferences.saveSuperAgentListInfo(
            ConvertMerchantInfoResponseToEncryptedString(
                responseMerchantInfo
            )
        )
    }
}
