/*
 * Outcome of saving a favorite, as returned by the repository.
 */
package com.cyvafen.pesa.domain.favorites.saving

enum class FavoriteSaveResult {
    SUCCESS,
    NAME_TAKEN,
    FAILURE
}
