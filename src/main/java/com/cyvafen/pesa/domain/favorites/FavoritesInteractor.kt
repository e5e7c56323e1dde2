/*
 * Supplies favorites synchronously for local fetch and search, and through Observables for loading
 * the server list or sending local favourites for migration.
 */
package com.cyvafen.pesa.domain.favorites

import com.cyvafen.pesa.domain.api.requests.FavouritesMigration
import com.cyvafen.pesa.domain.api.responses.ResponseFavourites
import io.reactivex.Observable

interface FavoritesInteractor {
    fun fetchFavorites(): List<FavoriteItem>
    fun searchFavorites(query: String = ""): List<FavoriteItem>
    fun onPay(meterNumber: String)
    fun onEdit(meterNumber: String)
    fun getFavouritesList(): Observable<ResponseFavourites>
    fun addLocalFavourites(favouritesMigration: FavouritesMigration): Observable<ResponseFavourites>
}
