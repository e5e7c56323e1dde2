/*
 * A partial state that carries an ApiState, which the view state's plus operator copies into its
 * apiState field.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import com.cyvafen.pesa.domain.api.ApiState

internal data class DisplayApiState(val apiState: ApiState) : PartialState()
