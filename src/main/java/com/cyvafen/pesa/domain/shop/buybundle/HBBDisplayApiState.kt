/*
 * Partial update that replaces only the HBB view state's API state.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.ApiState

data class HBBDisplayApiState(val apiState: ApiState) : HBBPartialState()
