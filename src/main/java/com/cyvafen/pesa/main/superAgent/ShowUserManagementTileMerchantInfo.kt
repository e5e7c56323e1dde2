/*
 * Maps a Services to the ResponseMerchantEntity that its preferences' retrieveMerchantInfo
 * returns, on every call.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal object ShowUserManagementTileMerchantInfo : (Services) -> ResponseMerchantEntity by ({
  it.preferences.retrieveMerchantInfo()
})
