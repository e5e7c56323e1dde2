/*
 * Immutable favorites screen state: the full list plus a search query, with the shown items
 * derived from both. Partial states are merged with plus, which changes only the query.
 */
package com.cyvafen.pesa.domain.favorites

import com.fasterxml.jackson.annotation.JsonIgnore

data class FavoritesViewState(
        val allItems: List<FavoriteItem>,
        val searchQuery: String = "",
        val pendingEdit: String? = null,
        val pendingPayment: String? = null
) {
    /**
     * Computed once per instance on first read and left out of JSON; a blank query shows all
     * items.
     */
    @get:JsonIgnore val items: List<FavoriteItem> by lazy {
        if (searchQuery.isBlank()) allItems
        else allItems.filter { it.matches(searchQuery) }
    }

    /**
     * Filtered("abc") sets the query to abc, Unfiltered resets it to empty, and any other partial
     * type leaves the state as it is.
     */
    operator fun plus(partial: PartialFavoritesViewState) = when (partial) {
        is FilteredFavoritesViewState -> copy(searchQuery = partial.searchQuery)
        is UnfilteredFavoritesViewState -> copy(searchQuery = "")
        else -> this
    }
}
