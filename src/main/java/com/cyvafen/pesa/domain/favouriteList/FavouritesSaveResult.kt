/*
 * Outcome that FavouritesRepository.saveFavourites returns for one save.
 */
package com.cyvafen.pesa.domain.favouriteList

enum class FavouritesSaveResult {
    SUCCESS,
    NAME_TAKEN,
    FAILURE
}
