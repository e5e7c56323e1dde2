/*
 * PartialState that wraps the FavoriteSaveResult of saving a favorite.
 */
package com.cyvafen.pesa.domain.favorites.saving

data class FavoriteSaved(val saveResult: FavoriteSaveResult) : PartialState()
