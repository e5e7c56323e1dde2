/*
 * Returns the Services' getMerchantUserPrivilegeInfo value, a ResponseMerchantEntity read directly
 * rather than through preferences.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal object ShowUserManagementTileUserPrivileges : (Services) -> ResponseMerchantEntity by ({
  it.getMerchantUserPrivilegeInfo
})
