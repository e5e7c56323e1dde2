package com.cyvafen.pesa.domain.favorites.migration

import com.cyvafen.pesa.domain.favorites.Favorite

/*
  Extracts request amount from legacy favorite. If extraction is successful, a converted Favorite is returned via a lambda and wrapped in
  ConversionResult.converted.
  In case any error occurred during any step (e.g. extraction of amount or favorite instance creation), returns a ConversionResult with ConversionError
 */
inline fun <T: Favorite<T>> withParsedAmount(amount: String?, crossinline createWithAmount: (Double) -> T): ConversionResult<T> =
    try {
        // Null or non-numeric text, e.g. "12,50", gives amountUnparseable; "12.50" reaches the
        // lambda as 12.5.
        amount?.toDoubleOrNull()?.let { amountValue ->
            ConversionResult.converted(createWithAmount(amountValue))
        } ?: ConversionResult.failed(ConversionError.amountUnparseable(amount))
    } catch (t: Throwable) {
        // Throws from the lambda, Errors included, become failed results instead of propagating.
        ConversionResult.failed("Unexpected exception occurred while converting a favorite", t)
    }
