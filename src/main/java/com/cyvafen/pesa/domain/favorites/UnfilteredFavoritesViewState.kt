package com.cyvafen.pesa.domain.favorites

/**
 * A blank search query: every favorite is shown again.
 */
class UnfilteredFavoritesViewState : PartialFavoritesViewState
