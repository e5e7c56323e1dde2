/*
 * Partial update that swaps only the ApiState in ChapChapViewState.plus.
 */
package com.cyvafen.pesa.domain.shop.chapchap

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialState()
