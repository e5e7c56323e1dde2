/*
 * Partial update that replaces only the HBB view state's offer data.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

data class HBBDisplayItems(val data: AllHBBofferResponse) : HBBPartialState()
