/*
 * Wraps an ApiState so the reducer replaces the view's api state.
 */
package com.cyvafen.pesa.domain.lendMeService

import com.cyvafen.pesa.domain.api.ApiState

internal data class DisplayApiState(val apiState: ApiState) : PartialState()
