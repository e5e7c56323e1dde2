/*
 * Reports whether preferences return any offers string, counting an empty one as present.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

val OfferDetailsPresent: (v: Services) -> Boolean =
    { v -> v.preferences.retrieveoffers()!=null }
