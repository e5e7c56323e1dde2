package com.cyvafen.pesa.domain.favorites

/**
 * A change to the favorites list view state.
 */
interface PartialFavoritesViewState
