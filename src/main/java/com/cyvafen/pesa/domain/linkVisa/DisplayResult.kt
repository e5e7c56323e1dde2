/*
 * Partial state that moves the view to DISPLAY_RESULT, keeping the balance as text.
 */
package com.cyvafen.pesa.domain.linkVisa

data class DisplayResult(val balance: String) : PartialState()
