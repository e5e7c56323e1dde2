/*
 * Partial update that replaces only the view state's offer data.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.requests.AllofferResponse

data class DisplayItems(val data: AllofferResponse) : PartialState()
