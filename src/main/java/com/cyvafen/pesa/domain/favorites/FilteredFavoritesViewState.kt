/*
 * A partial state carrying a search query and its matching items.
 */
package com.cyvafen.pesa.domain.favorites

data class FilteredFavoritesViewState(val searchQuery: String = "", val filteredItems: List<FavoriteItem>) : PartialFavoritesViewState
