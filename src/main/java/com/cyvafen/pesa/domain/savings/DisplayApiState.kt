/*
 * Partial state that carries a new ApiState into the savings view state.
 */
package com.cyvafen.pesa.domain.savings

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialState()
