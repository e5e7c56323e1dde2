/*
 * Balance-flow partial state that carries the balance text to show as the result.
 */
package com.cyvafen.pesa.domain.balance

data class KibubuDisplayResult(val balance: String): KibubuPartialState()
