/*
 * Partial state whose addition replaces only the view state's API state, keeping the step.
 */
package com.cyvafen.pesa.domain.linkVisa

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialState()
