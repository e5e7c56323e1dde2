package com.cyvafen.pesa.main.merchant.eStatement

import com.cyvafen.pesa.domain.api.responses.ResponseMerchantMiniStatement

/**
 * Equality compares the wrapped mini statement response, so equal responses give equal states.
 */
data class DisplayItems(val data: ResponseMerchantMiniStatement): PartialState()
