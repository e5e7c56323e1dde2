package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * This is the stored value that ShowMainScreen3 and ShowMainScreen4 test.
 */
internal object ShowMainScreenDecryptedString : (Services) -> String by ({
  it.preferences.retrievehbbbundles()
})
