/*
 * True when the HBB sync date read from preferences has at least one character.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object ShowMainScreenStoredHbbSyncDateNotEmpty : (Services) -> Boolean by ({
  it.preferences.retrieveHBBBundleSyncDate().length > 0
})
