/*
 * True when the offers of the services' HBB buy-bundle data are null.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object ShowMainScreenHbbOffersMissing : (Services) -> Boolean by ({
  it.getHBBBuybundle.offers == null
})
