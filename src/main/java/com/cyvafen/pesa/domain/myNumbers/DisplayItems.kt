/*
 * Partial state holding a single flag for whether items are shown.
 */
package com.cyvafen.pesa.domain.myNumbers

data class DisplayItems(val isShowItems: Boolean) : PartialState()
