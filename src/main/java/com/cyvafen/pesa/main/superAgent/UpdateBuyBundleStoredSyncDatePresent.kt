/*
 * Answers true when preferences return a buy-bundle sync date at all (non-null).
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object UpdateBuyBundleStoredSyncDatePresent : (Services) -> Boolean by ({
  it.preferences.retrieveBuyBundleSyncDate() != null
})
