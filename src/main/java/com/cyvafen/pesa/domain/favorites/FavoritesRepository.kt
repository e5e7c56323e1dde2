/*
 * Stores, removes and saves favorites of a self-renaming Favorite type; saving takes a flag saying
 * whether duplicate names are allowed.
 */
package com.cyvafen.pesa.domain.favorites

import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult

interface FavoritesRepository<T : Favorite<T>> {
    fun getAllFavorites(): Collection<T>
    fun remove(favoriteToRemove: T)
    fun saveFavorite(favorite: T, allowDuplicateNames: Boolean): FavoriteSaveResult
    fun checkIfFavoriteExists(name: String): Boolean?
}
