/*
 * Immutable insurance entry; the defaults give an id of -1, empty texts, no image and visible.
 */
package com.cyvafen.pesa.main.financialServices.insurance

data class InsuranceHolder(val id: Int = -1,
                           val title: String = "",
                           val description: String = "",
                           val imageUrl: Int? = null,
                           val isVisible: Boolean = true)
