/*
 * A source that returns all legacy favourites of one kind as a single collection.
 */
package com.cyvafen.pesa.favorites.migration

import com.cyvafen.pesa.mfsapp.Encryptable

interface LegacyFavoritesLoader<L: Encryptable> {
    fun load(): Collection<L>
}
