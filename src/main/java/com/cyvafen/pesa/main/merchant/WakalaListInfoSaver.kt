package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.ConvertMerchantInfoResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo

/**
 * Helps with saving the wakalaListInfo value in preferences (in the form of an encrypted String).
 */
internal class WakalaListInfoSaver(
    private val updatedResponse: ResponseMerchantInfo
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Conversion runs at invoke time, not at construction, so each call encrypts the held
        // response again before saving.
        services.preferences.saveWakalaListInfo(ConvertMerchantInfoResponseToEncryptedString(updatedResponse))
    }
}
