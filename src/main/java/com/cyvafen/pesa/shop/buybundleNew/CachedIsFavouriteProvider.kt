/*
 * Reads the cached favourite flag from a Services instance each time the lambda is invoked.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

val cachedIsFavourite = { services: Services -> services.getCachedIsFavourite }
