/*
 * Partial state that replaces the view state's API state with the given one.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialState()
