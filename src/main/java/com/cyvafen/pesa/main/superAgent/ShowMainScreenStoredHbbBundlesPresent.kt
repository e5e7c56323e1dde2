/*
 * True when preferences return any HBB bundles value, an empty one included.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object ShowMainScreenStoredHbbBundlesPresent : (Services) -> Boolean by ({
  it.preferences.retrievehbbbundles() != null
})
