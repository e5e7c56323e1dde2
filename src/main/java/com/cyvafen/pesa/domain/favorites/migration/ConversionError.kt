/*
 * Describes why one legacy favorite could not be converted: a readable message plus, when an
 * exception caused the failure, that throwable.
 */
package com.cyvafen.pesa.domain.favorites.migration

class ConversionError private constructor(val message: String, val error: Throwable? = null) {
    companion object {
        /**
         * A null amount appears as 'null' in the message.
         */
        fun amountUnparseable(unparseableAmount: String?): ConversionError {
            return ConversionError("Amount '$unparseableAmount' could not be parsed to a number. Favorite could not be converted.")
        }

        fun fromException(message: String, error: Throwable) = ConversionError(message, error)
    }

    override fun toString() = "ConversionError(message='$message', error=$error)"
}
