/*
 * Converts the merchant-info response held in a shared reference with
 * ConvertMerchantInfoResponseToEncryptedString and stores the string as super-agent list info.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.ConvertMerchantInfoResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo
import kotlin.jvm.internal.Ref

/**
 * Holding a Ref.ObjectRef rather than the response means element is read only when invoked, so a
 * later reassignment is what gets saved.
 */
internal class HandleMerchantInfoResponseSaveListInfo(val updatedResponse: Ref.ObjectRef<ResponseMerchantInfo>): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveSuperAgentListInfo(ConvertMerchantInfoResponseToEncryptedString(updatedResponse.element))
    }
}
