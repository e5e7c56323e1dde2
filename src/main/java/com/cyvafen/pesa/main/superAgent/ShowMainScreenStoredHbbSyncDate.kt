/*
 * Returns the HBB bundle sync date read from preferences, which may be null.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object ShowMainScreenStoredHbbSyncDate : (Services) -> String? by ({
  it.preferences.retrieveHBBBundleSyncDate()
})
