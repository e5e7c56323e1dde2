/*
 * Partial state that carries a loaded app-information response into the view state.
 */
package com.cyvafen.pesa.tigoapp.information

import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse

data class DisplayItems(
        val data: TigoappInformationResponse
) : PartialState()
