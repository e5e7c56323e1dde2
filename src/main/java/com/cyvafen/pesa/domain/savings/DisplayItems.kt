/*
 * Partial state that, when folded in, shows the items and clears validatePin.
 */
package com.cyvafen.pesa.domain.savings

data class DisplayItems(val isShowItems: Boolean) : PartialState()
