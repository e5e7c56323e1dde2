/*
 * Returns the cached favourite id from a Services instance on each call.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

val retrieveFavouriteId            = {services: Services ->  services.getCachedFavouriteId}
