/*
 * True when preferences return any HBB sync date, an empty one included.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object ShowMainScreenStoredHbbSyncDatePresent : (Services) -> Boolean by ({
  it.preferences.retrieveHBBBundleSyncDate() != null
})
