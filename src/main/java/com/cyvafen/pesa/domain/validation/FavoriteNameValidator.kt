/*
 * Accepts favorite names that are non-empty and not already used by a favorite in the given
 * repository.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.favorites.FavoritesRepository

class FavoriteNameValidator(repository: FavoritesRepository<*>) : Validator<String>(
    NonEmptyStringRule(),
    NameIsAvailableRule(repository)
)
