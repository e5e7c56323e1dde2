/*
 * Reports whether the cached parameters hold any offers sync date, counting an empty string as
 * present.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

val CachedOffersSyncDatePresent: (v: Services) -> Boolean =
    { v -> v.getCachedParameters.offersLastSyncDate!=null }
