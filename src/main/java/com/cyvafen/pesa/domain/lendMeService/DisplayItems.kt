package com.cyvafen.pesa.domain.lendMeService

/**
 * Indicate to display Items
 */
internal data class DisplayItems(val isShowItems: Boolean) : PartialState()
