/*
 * Partial state wrapping a whole FormContent to be displayed.
 */
package com.cyvafen.pesa.domain.transfers

data class DisplayForm(val form: FormContent) : PartialState
