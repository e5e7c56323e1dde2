/*
 * Answers true when the buy bundles kept in preferences have length above zero.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object UpdateBuyBundleStoredBundlesNotEmpty : (Services) -> Boolean by ({
  it.preferences.retrievebuybundles().length > 0
})
