/*
 * True when the offers sync date from preferences has at least one character.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

val OffersSyncDateNotEmpty: (v: Services) -> Boolean =
    { v -> v.preferences.retrieveOffersSyncDate().isNotEmpty() }
