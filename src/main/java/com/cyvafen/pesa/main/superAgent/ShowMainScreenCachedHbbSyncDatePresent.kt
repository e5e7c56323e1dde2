/*
 * True when cached parameters hold any HBB last-sync date, even an empty one.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object ShowMainScreenCachedHbbSyncDatePresent : (Services) -> Boolean by ({
  it.getCachedParameters.hbbBundleLastSyncDate != null
})
