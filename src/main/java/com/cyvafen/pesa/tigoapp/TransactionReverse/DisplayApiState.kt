/*
 * Carries an ApiState value as a PartialState, so API status can travel with other partial states.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState): PartialState()
