/*
 * Wraps the outcome of converting one favorite: the converted item on success or a ConversionError
 * on failure, created only through these factories.
 */
package com.cyvafen.pesa.domain.favorites.migration

import com.cyvafen.pesa.domain.favorites.Favorite

class ConversionResult<out T: Favorite<T>> private constructor(val item: T? = null, val error: ConversionError? = null) {
    companion object {
        fun <T: Favorite<T>> converted(item: T): ConversionResult<T> = ConversionResult(item)

        /**
         * T must be given explicitly here, since there is no item to infer it from.
         */
        fun <T: Favorite<T>> failed(error: ConversionError) = ConversionResult<T>(null, error)

        fun <T: Favorite<T>> failed(message: String, throwable: Throwable) = failed<T>(ConversionError.fromException(message, throwable))
    }

    override fun toString() = "ConversionResult(item=$item, error=$error)"
}
