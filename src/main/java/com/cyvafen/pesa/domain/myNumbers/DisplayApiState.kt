/*
 * Partial state wrapping each ApiState that the presenter receives from the interactor's stream.
 */
package com.cyvafen.pesa.domain.myNumbers

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialState()
