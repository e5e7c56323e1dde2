/*
 * Partial update carrying a ResponseStatusIPOPlaceOrder result for display.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder

data class DisplayResultIPO(val iporesult: ResponseStatusIPOPlaceOrder) : PartialState()
