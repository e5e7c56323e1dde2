/*
 * Keeps a ResponseMerchantInfo until invoke runs, then converts it with
 * ConvertMerchantInfoResponseToEncryptedString and passes the resulting string to
 * preferences.saveSuperAgentListInfo.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.ConvertMerchantInfoResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo

internal class SaveSuperAgentListInfo(private val responseMerchantInfo: ResponseMerchantInfo) :
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // The conversion is redone on every invoke, so a later change to the held response is
        // reflected.
        services.preferences.saveSuperAgentListInfo(
            ConvertMerchantInfoResponseToEncryptedString(
                responseMerchantInfo
            )
        )
    }
}
