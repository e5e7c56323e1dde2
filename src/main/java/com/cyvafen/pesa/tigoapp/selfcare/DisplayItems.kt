/*
 * PartialState variant carrying a TigoappSelfCareResponse as its data.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse

data class DisplayItems(val data: TigoappSelfCareResponse) : PartialState()
