/*
 * Returns the getCachedIsBuyBundleFromDataUsage value from Services, which may be null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

val TabBuybundleIsBuyBundleLookup: (Services) -> Boolean? = { filter -> filter.getCachedIsBuyBundleFromDataUsage }
