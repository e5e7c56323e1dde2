/*
 * Reads the cached offers' last sync date from the cached parameters, throwing
 * NullPointerException when it is null.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

val CachedOffersSyncDate: (v: Services) ->String =
    {v-> v.getCachedParameters.offersLastSyncDate!!}
