/*
 * Backs the save-favorite screen: persists a favorite through the repository and checks a
 * candidate name with a FavoriteNameValidator built over that same repository.
 */
package com.cyvafen.pesa.domain.favorites.saving

import com.cyvafen.pesa.domain.favorites.Favorite
import com.cyvafen.pesa.domain.favorites.FavoritesRepository
import com.cyvafen.pesa.domain.validation.FavoriteNameValidator
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField

class FavoriteSaveInteractor<T : Favorite<T>>(private val favoritesRepository: FavoritesRepository<T>) {

    private val nameValidator = FavoriteNameValidator(favoritesRepository)

    /**
     * Passes false as the repository's second argument on every save.
     */
    fun saveFavorite(favorite: T): FavoriteSaveResult = favoritesRepository.saveFavorite(favorite, false)

    fun validateName(name: String): ValidatedField<String> = UnvalidatedField(name).validatedWith(nameValidator)
}
