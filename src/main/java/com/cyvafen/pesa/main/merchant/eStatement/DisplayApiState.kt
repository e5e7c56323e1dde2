package com.cyvafen.pesa.main.merchant.eStatement

import com.cyvafen.pesa.domain.api.ApiState

/**
 * As a data class, two instances wrapping equal ApiState values compare equal.
 */
data class DisplayApiState(val apiState: ApiState): PartialState()
