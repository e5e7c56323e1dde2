/*
 * Returns the offers string from preferences unchanged, which may be null.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

val OfferDetailsString: (v: Services) -> String? =
    { v -> v.preferences.retrieveoffers() }
