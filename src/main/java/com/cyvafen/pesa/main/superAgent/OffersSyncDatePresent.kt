/*
 * Reports whether preferences return an offers sync date at all.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

val OffersSyncDatePresent: (v: Services) -> Boolean =
    { v -> v.preferences.retrieveOffersSyncDate()!=null }
