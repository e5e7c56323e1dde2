/*
 * Balance-flow partial state that carries an API state for the screen to show.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.api.ApiState

data class KibubuDisplayApiState (val apiState: ApiState) : KibubuPartialState()
