/*
 * Partial state that swaps only the API state on the view state.
 */
package com.cyvafen.pesa.domain.activitylog

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialState()
