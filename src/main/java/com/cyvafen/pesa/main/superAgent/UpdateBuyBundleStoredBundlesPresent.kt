/*
 * Answers true when preferences return any stored buy bundles at all (non-null).
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object UpdateBuyBundleStoredBundlesPresent : (Services) -> Boolean by ({
  it.preferences.retrievebuybundles() != null
})
