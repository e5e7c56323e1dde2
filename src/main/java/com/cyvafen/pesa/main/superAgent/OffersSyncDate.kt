/*
 * Returns the offers sync date kept in preferences, which may be null.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

val OffersSyncDate: (v: Services) ->String? =
    {v-> v.preferences.retrieveOffersSyncDate()}
