/*
 * Returns the cached favourite id from Services when called, for use as a lookup id.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

val favouriteLookupId            = {services: Services -> services.getCachedFavouriteId}
