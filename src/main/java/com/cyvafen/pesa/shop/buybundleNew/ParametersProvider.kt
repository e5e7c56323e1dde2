/*
 * Returns the cached parameters from a Services instance whenever the lambda is invoked.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

val cachedParameters = {services: Services ->  services.getCachedParameters}
