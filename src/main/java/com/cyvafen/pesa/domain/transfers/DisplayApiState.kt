/*
 * Partial state that wraps an ApiState so it can be displayed.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialState
