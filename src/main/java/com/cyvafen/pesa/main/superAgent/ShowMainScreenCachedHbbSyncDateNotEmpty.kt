/*
 * True when the cached HBB sync date is non-empty; the !! throws when it is null.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object ShowMainScreenCachedHbbSyncDateNotEmpty : (Services) -> Boolean by ({
  it.getCachedParameters.hbbBundleLastSyncDate!!.length > 0
})
