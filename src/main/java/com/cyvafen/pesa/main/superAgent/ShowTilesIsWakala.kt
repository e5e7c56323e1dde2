/*
 * Passes on the services' getIsWakala value unchanged, so null stays distinct from false.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object ShowTilesIsWakala : (Services) -> Boolean? by ({
  it.getIsWakala
})
