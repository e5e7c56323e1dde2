/*
 * Pairs a search phrase with a submitted flag; EMPTY counts as submitted.
 */
package com.cyvafen.pesa.domain.search

data class SearchQueryPhrase(
    val phrase: String,
    val submitted: Boolean,
) {
    companion object {
        val EMPTY = SearchQueryPhrase("", true)
    }
}
