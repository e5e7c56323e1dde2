/*
 * Sets the cached buy-bundle type on Services to "DAILY" when invoked.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

val setDailyBuyBundleType = { services: Services -> services.cachedSaiziYakoBuyBundleType = "DAILY" }
