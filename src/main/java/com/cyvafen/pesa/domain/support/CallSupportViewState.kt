/*
 * Partial state that sets the support number shown by CustomerSupportViewState.
 */
package com.cyvafen.pesa.domain.support

data class CallSupportViewState(val callSupportNumber: String?):PartialState()
