/*
 * Holds one favorite entry and matches search text against its name, meter number or currency,
 * never its amount.
 */
package com.cyvafen.pesa.domain.favorites

import unnamed.searchMatches

data class FavoriteItem(val name: String, val meterNumber: String, val amount: Float, val currency: String){
    fun matches(searchQuery: String): Boolean = getSearchableFields().any { searchMatches(searchQuery, it) }

    private fun getSearchableFields() = listOf(name, meterNumber, currency)

}
