package com.cyvafen.pesa.domain.tigoStaff.addFamily

import com.cyvafen.pesa.domain.api.ApiState

/**
 * Partial state to update some indicator about what is happening at the moment (i.e. active api call)
 */
data class DisplayApiState(
    val apiState: ApiState,
) : PartialState
