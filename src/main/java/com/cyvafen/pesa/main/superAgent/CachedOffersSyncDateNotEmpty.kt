/*
 * True when the cached offers sync date is non-empty; a null date throws instead of returning
 * false.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

val CachedOffersSyncDateNotEmpty: (v: Services) -> Boolean =
    { v -> v.getCachedParameters.offersLastSyncDate!!.isNotEmpty() }
