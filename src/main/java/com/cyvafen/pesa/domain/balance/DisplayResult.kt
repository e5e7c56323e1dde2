/*
 * Partial state carrying a balance string to show as the result.
 */
package com.cyvafen.pesa.domain.balance

data class DisplayResult(val balance: String) : PartialState()
