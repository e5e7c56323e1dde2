package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * This is the stored value that ShowMainScreenStoredHbbBundlesPresent and ShowMainScreenStoredHbbBundlesNotEmpty test.
 */
internal object ShowMainScreenDecryptedString : (Services) -> String by ({
  it.preferences.retrievehbbbundles()
})
