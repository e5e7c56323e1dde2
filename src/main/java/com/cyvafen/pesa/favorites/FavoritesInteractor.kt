/*
 * Implements the domain favorites interactor. Remote listing and migration go through a
 * UserInteractiveApiService that wraps the given api and preferences. Listing takes a session
 * token that is read again from preferences on each call. Local favorites come from
 * fetchFavorites, which caches its list so searchFavorites can filter it without fetching again.
 */
package com.cyvafen.pesa.favorites

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.FavouritesMigration
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.ResponseFavourites
import com.cyvafen.pesa.domain.favorites.FavoriteItem
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.Observable

class FavoritesInteractor(api: TigoApi,
                          private val preferences: UserPreferences) : com.cyvafen.pesa.domain.favorites.FavoritesInteractor {
    private val api = UserInteractiveApiService(api, preferences)

    /**
     * Passes through the wrapped service's API state stream.
     */
    val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    /**
     * The getter reads the stored token on every access, so each request carries the current
     * value.
     */
    private val token: SessionToken
        get() = SessionToken(preferences.retrieveToken())

    override fun getFavouritesList(): Observable<ResponseFavourites> =
            api.getFavouriteList(token = token).doOnNext {
                }

    override fun addLocalFavourites(favouritesMigration: FavouritesMigration): Observable<ResponseFavourites> =
            api.favouriteMigration(favouritesMigration).doOnNext {
                }

    /**
     * Null until fetchFavorites first runs; after that it holds the list that searches filter.
     */
    private var unfilteredFavorites: List<FavoriteItem>? = null

    override fun fetchFavorites(): List<FavoriteItem> {
        // TODO Actually fetch
        val favorites = listOf(
            FavoriteItem("My LUKU", "13796", 180f, "Tzs"),
            FavoriteItem("Gas", "13799", 29.99f, "Tzs")
        )

        unfilteredFavorites = favorites

        return favorites
    }

    override fun searchFavorites(query: String): List<FavoriteItem> {
        // A search before any fetch calls fetchFavorites, which also fills the cache for later
        // searches.
        val favorites = unfilteredFavorites ?: fetchFavorites()

        return favorites.filter { it.matches(query) }.toList()
    }

    override fun onEdit(meterNumber: String) {
        // TODO Actually perform edit action
    }

    override fun onPay(meterNumber: String) {
        // TODO Actually perform pay action
    }
}
