/*
 * The contract for turning one stored legacy favourite of type L into a new favourite of type T,
 * wrapped in a ConversionResult.
 */
package com.cyvafen.pesa.favorites.migration

import com.cyvafen.pesa.domain.favorites.Favorite
import com.cyvafen.pesa.domain.favorites.migration.ConversionResult
import com.cyvafen.pesa.mfsapp.Encryptable

interface Converter<L: Encryptable, T: Favorite<out T>> {
    fun convert(oldFavorite: L): ConversionResult<T>
}
