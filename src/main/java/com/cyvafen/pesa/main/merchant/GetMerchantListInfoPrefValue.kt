/*
 * Reads the list info through retrieveSuperAgentListInfo; HandleMerchantInfoResponseSaveListInfo
 * writes it with saveSuperAgentListInfo.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object GetMerchantListInfoPrefValue : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.preferences.retrieveSuperAgentListInfo()
    }
}
