/*
 * Accepts a name only when it is non-null and the repository answers exactly false to whether a
 * favorite with that name exists.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.favorites.FavoritesRepository

class NameIsAvailableRule(private val repository: FavoritesRepository<*>) : ValidationRule<String>() {
    override fun isValid(value: String?): Boolean {
        return value != null && repository.checkIfFavoriteExists(value) == false
    }
}
