/*
 * Storage contract for favourites, read or removed all at once, by operationType category, or by
 * id.
 */
package com.cyvafen.pesa.domain.favouriteList

/**
 * The bound ties T to Favourites of itself, as FavouritesItem is.
 */
interface FavouritesRepository<T : Favourites<out T>> {
    fun saveFavourites(favourite: T): FavouritesSaveResult
    fun getAllFavourites(): Collection<T>
    fun getFavouritesByCategory(operationType: String): Collection<T>
    fun getFavouritesById(favouriteId: String): Collection<T>
    fun removeFavouritesByCategory(operationType: String)
    fun removeAllFavourites()
    fun remove(favouriteToRemove: T)
}
