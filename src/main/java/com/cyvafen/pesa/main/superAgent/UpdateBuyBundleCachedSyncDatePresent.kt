/*
 * Answers true when the cached parameters hold a bundles last-sync date (non-null).
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object UpdateBuyBundleCachedSyncDatePresent : (Services) -> Boolean by ({
  it.getCachedParameters.bundlesLastSyncDate != null
})
