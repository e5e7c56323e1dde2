/*
 * Screen state for saving a favorite; plus applies one partial update, replacing either the save
 * result or the name field and keeping the other.
 */
package com.cyvafen.pesa.domain.favorites.saving

import com.cyvafen.pesa.domain.validation.ValidatableField

data class FavoriteSaveViewState(val saveResult: FavoriteSaveResult? = null,
                                 val name: ValidatableField<String>) {

    operator fun plus(partial: PartialState): FavoriteSaveViewState {
        return when (partial) {
            is FavoriteSaved -> copy(saveResult = partial.saveResult)
            is InvalidName -> copy(name = partial.name)
        }
    }
}
