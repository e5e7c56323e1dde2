/*
 * Holds the support number to display. plus folds a partial state into a new value: a number
 * replaces callSupport, and dismissal resets to the default.
 */
package com.cyvafen.pesa.domain.support

data class CustomerSupportViewState(val callSupport: String? = null) {

    operator fun plus(partialState: PartialState): CustomerSupportViewState = when (partialState) {
        is CallSupportViewState -> copy(callSupport = partialState.callSupportNumber)
        is CallSupportDismissed -> CustomerSupportViewState()
    }
}
