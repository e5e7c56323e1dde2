/*
 * True when the HBB bundles value read from preferences has at least one character.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object ShowMainScreenStoredHbbBundlesNotEmpty : (Services) -> Boolean by ({
  it.preferences.retrievehbbbundles().length > 0
})
