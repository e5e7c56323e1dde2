/*
 * Builds a new FavoritesInteractor on each call from the api and preferences held by Services.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.favorites.FavoritesInteractor

internal object MigrationFavoritesInteractor : (Services) -> FavoritesInteractor {
    override fun invoke(services: Services) = FavoritesInteractor(services.api, services.preferences)
}
