/*
 * Partial update carrying a TigoShopTransactionResponse to show as the result.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse

data class DisplayResult(val result: TigoShopTransactionResponse) : PartialState()
