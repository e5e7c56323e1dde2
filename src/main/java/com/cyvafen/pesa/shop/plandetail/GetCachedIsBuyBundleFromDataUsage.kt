/*
 * Reads the services' cached flag for buying a bundle from data usage.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object GetCachedIsBuyBundleFromDataUsage : (Services) -> Boolean by { it.getCachedIsBuyBundleFromDataUsage }
