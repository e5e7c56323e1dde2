/*
 * True only when the offers string from preferences has at least one character.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

val OfferDetailsNotEmpty: (v: Services) -> Boolean =
    { v -> v.preferences.retrieveoffers().isNotEmpty() }
