/*
 * Answers true when the buy-bundle sync date kept in preferences has length above zero.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object UpdateBuyBundleStoredSyncDateNotEmpty : (Services) -> Boolean by ({
  it.preferences.retrieveBuyBundleSyncDate().length > 0
})
