package com.cyvafen.pesa.domain.tigoStaff.addFamily

/**
 * Changes scene state to display form
 */
data class DisplayForm(val form: FormContent) : PartialState
